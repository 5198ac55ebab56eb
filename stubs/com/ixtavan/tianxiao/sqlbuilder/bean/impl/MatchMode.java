// Stands in for the maker's framework (com.ixtavan.tianxiao), which is not to be had: a small replacement written from its callers.
package com.ixtavan.tianxiao.sqlbuilder.bean.impl;

/**
 * Where a LIKE value may sit in the column.
 */
public enum MatchMode {
    ANYWHERE;

    public String toMatchString(String value) {
        return "%" + value + "%";
    }
}
