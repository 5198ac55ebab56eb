/*
 * Implements ExtDao with the SQL builder from JdbcTemplateDaoSupport. Every query adds an isDel
 * condition equal to DeleteStatus.NORMAL, so soft-deleted Ext rows are never returned. Single
 * lookups go through uniqueResult and list lookups go through queryList.
 */
package com.ixtavan.component.permission.dao.impl;

import com.ixtavan.component.permission.dao.ExtDao;
import com.ixtavan.component.permission.enums.AdminStatus;
import com.ixtavan.component.permission.enums.DeleteStatus;
import com.ixtavan.component.permission.po.Ext;
import com.ixtavan.tianxiao.sqlbuilder.SingleSqlBuilder;
import com.ixtavan.tianxiao.sqlbuilder.support.JdbcTemplateDaoSupport;

import java.util.List;

import org.springframework.stereotype.Repository;

@Repository
public class ExtDaoImpl extends JdbcTemplateDaoSupport<Ext> implements ExtDao {

    @Override
    public Ext getAdminExt() {
        SingleSqlBuilder<Ext> builder = this.createSqlBuilder();

        // The admin row is found by the isAdmin flag alone, not by name. No property list is
        // given, so the builder's default selection is used.
        builder.eq("isAdmin", AdminStatus.YES.getValue());
        builder.eq("isDel", DeleteStatus.NORMAL.getValue());

        return uniqueResult(builder);
    }

    @Override
    public Ext getExtByName(String name, String... queryPropers) {
        SingleSqlBuilder<Ext> builder = this.createSqlBuilder(queryPropers);

        builder.eq("name", name);
        builder.eq("isDel", DeleteStatus.NORMAL.getValue());

        return uniqueResult(builder);
    }

    @Override
    public List<Ext> getExtsByNames(List<String> names, String... queryPropers) {
        SingleSqlBuilder<Ext> builder = this.createSqlBuilder(queryPropers);

        // Matches any of the given names in one IN condition.
        builder.in("name", names);
        builder.eq("isDel", DeleteStatus.NORMAL.getValue());

        return queryList(builder);
    }
}
