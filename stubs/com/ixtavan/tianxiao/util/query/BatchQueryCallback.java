// Stands in for the maker's framework (com.ixtavan.tianxiao), which is not to be had: a small replacement written from its callers.
package com.ixtavan.tianxiao.util.query;

import java.util.Collection;

public interface BatchQueryCallback<K, R> {

    R doQuery(Collection<K> keys);
}
