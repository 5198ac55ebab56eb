// Stands in for the maker's framework (com.ixtavan.tianxiao), which is not to be had: a small replacement written from its callers.
package com.ixtavan.tianxiao.util.query;

import com.google.common.collect.Iterables;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * Runs one query per batch of keys and merges the batches' results.
 */
public abstract class BatchQueryTemplate<K, R> {

    private static final int BATCH_SIZE = 500;

    public R batchQuery(Collection<K> keys, BatchQueryCallback<K, R> callback) {
        List<R> results = new ArrayList<>();
        for (List<K> batch : Iterables.partition(keys, BATCH_SIZE)) {
            results.add(callback.doQuery(batch));
        }
        return merge(results);
    }

    protected abstract R merge(List<R> results);
}
