// Stands in for the maker's framework (com.ixtavan.tianxiao), which is not to be had: a small replacement written from its callers.
package com.ixtavan.tianxiao.sqlbuilder.support;

import java.util.Collection;
import java.util.List;

/**
 * Writes and reads of one po class by its id.
 */
public interface CommonDao<T> {

    /**
     * Inserts the non-null properties and sets the generated id on obj.
     */
    void save(T obj);

    void saveAll(List<T> objs);

    /**
     * Inserts each object; setId tells whether their generated ids are set on them.
     */
    void saveAll(List<T> objs, boolean setId);

    /**
     * Writes every property of the row with obj's id.
     */
    void update(T obj);

    /**
     * Writes only the given properties of the row with obj's id.
     */
    void update(T obj, String... props);

    void delByIds(Collection<?> ids);

    /**
     * No props reads every column.
     */
    List<T> getByIds(Collection<?> ids, String... props);
}
