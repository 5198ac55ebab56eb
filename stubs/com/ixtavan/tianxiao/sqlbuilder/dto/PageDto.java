// Stands in for the maker's framework (com.ixtavan.tianxiao), which is not to be had: a small replacement written from its callers.
package com.ixtavan.tianxiao.sqlbuilder.dto;

/**
 * One page of a list: pageNum counts from 1.
 */
public class PageDto {

    private int pageNum;

    private int pageSize;

    public PageDto(int pageNum, int pageSize) {
        this.pageNum = pageNum;
        this.pageSize = pageSize;
    }

    public int getPageNum() {
        return pageNum;
    }

    public int getPageSize() {
        return pageSize;
    }
}
