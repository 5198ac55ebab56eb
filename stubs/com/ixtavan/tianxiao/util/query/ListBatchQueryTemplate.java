// Stands in for the maker's framework (com.ixtavan.tianxiao), which is not to be had: a small replacement written from its callers.
package com.ixtavan.tianxiao.util.query;

import java.util.ArrayList;
import java.util.List;

/**
 * A batch query whose batches each give a list; the lists are joined in batch order.
 */
public class ListBatchQueryTemplate<K, T> extends BatchQueryTemplate<K, List<T>> {

    @Override
    protected List<T> merge(List<List<T>> results) {
        List<T> all = new ArrayList<>();
        for (List<T> result : results) {
            all.addAll(result);
        }
        return all;
    }
}
