/*
 * Data-access contract for Ext rows that adds lookups on top of CommonDao: the admin entry, and
 * entries by one name or by several names.
 */
package com.ixtavan.component.permission.dao;

import com.ixtavan.component.permission.po.Ext;
import com.ixtavan.tianxiao.sqlbuilder.support.CommonDao;

import java.util.List;

public interface ExtDao extends CommonDao<Ext> {

    Ext getAdminExt();

    Ext getExtByName(String name, String... queryPropers);

    List<Ext> getExtsByNames(List<String> names, String... queryPropers);

}
