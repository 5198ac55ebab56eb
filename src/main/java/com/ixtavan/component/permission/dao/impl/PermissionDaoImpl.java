/*
 * Implements PermissionDao by building each query with SingleSqlBuilder and running it through the
 * JdbcTemplateDaoSupport helpers. Every method except the four-argument getPermissionByIds limits
 * rows to isDel equal to DeleteStatus.NORMAL. When a PermissionShow is given, it becomes a
 * condition on the hide column; null leaves that column unfiltered. Listings sort by serial, or by
 * level and then serial, so siblings come back in their stored serial order.
 */
package com.ixtavan.component.permission.dao.impl;

import com.ixtavan.component.permission.dao.PermissionDao;
import com.ixtavan.component.permission.enums.DeleteStatus;
import com.ixtavan.component.permission.enums.PermissionShow;
import com.ixtavan.component.permission.po.Permission;
import com.ixtavan.tianxiao.sqlbuilder.SingleSqlBuilder;
import com.ixtavan.tianxiao.sqlbuilder.support.JdbcTemplateDaoSupport;

import java.util.Collection;
import java.util.List;

import org.apache.commons.collections4.CollectionUtils;
import org.springframework.stereotype.Repository;

@Repository
public class PermissionDaoImpl extends JdbcTemplateDaoSupport<Permission> implements PermissionDao {

    
    @Override
    public Permission getPermissionByName(String name, String... queryProp) {
        SingleSqlBuilder<Permission> builder = this.createSqlBuilder(queryProp);

        builder.eq("name", name);
        builder.eq("isDel", DeleteStatus.NORMAL.getValue());

        return uniqueResult(builder);
    }

    
    @Override
    public Permission getPermissionById(long id, String... queryProp) {
        SingleSqlBuilder<Permission> builder = this.createSqlBuilder();

        builder.eq("id", id);
        builder.eq("isDel", DeleteStatus.NORMAL.getValue());

        return uniqueResult(builder);
    }

    
    @Override
    public List<Permission> getPermissionByIds(List<Long> ids, String... queryProp) {
        SingleSqlBuilder<Permission> builder = this.createSqlBuilder(queryProp);

        builder.in("id", ids);
        builder.eq("isDel", DeleteStatus.NORMAL.getValue());

        return queryList(builder);
    }

    
    @Override
    public long countChildrenPermission(long id, String... queryProp) {
        SingleSqlBuilder<Permission> builder = createSqlBuilder(queryProp);

        builder.eq("supervisorId", id);
        builder.eq("isDel", DeleteStatus.NORMAL.getValue());
        // count("id") turns the select into a COUNT over live rows whose supervisorId equals the
        // given id, which is the number of direct children. A null result is read as 0.
        builder.count("id");

        Long count = queryForObject(builder, Long.class);

        return count == null ? 0l : count;
    }

    
    @Override
    public int getMaxSerial(long supervisorId) {
        SingleSqlBuilder<Permission> builder = this.createSqlBuilder();

        builder.eq("supervisorId", supervisorId);
        builder.eq("isDel", DeleteStatus.NORMAL.getValue());
        // MAX over no matching rows yields SQL NULL, which is mapped to 0. Example: live children
        // with serials 1, 2 and 5 give 5, and a parent with no live children gives 0.
        builder.max("serial");

        Integer maxSerial = queryForObject(builder, Integer.class);

        return maxSerial == null ? 0 : maxSerial;
    }

    
    @Override
    public List<Permission> getPermissionByLevel(int level, PermissionShow permissionShow, String... queryProp) {
        SingleSqlBuilder<Permission> builder = this.createSqlBuilder(queryProp);

        builder.eq("level", level);
        // A null PermissionShow adds no hide condition, so both shown and hidden permissions at
        // this level are returned.
        if (permissionShow != null) {
            builder.eq("hide", permissionShow.getValue());
        }
        builder.eq("isDel", DeleteStatus.NORMAL.getValue());
        builder.asc("serial");

        return queryList(builder);
    }

    
    @Override
    public List<Permission> getAllPermission(PermissionShow permissionShow, String... queryProp) {
        SingleSqlBuilder<Permission> builder = this.createSqlBuilder();

        builder.eq("isDel", DeleteStatus.NORMAL.getValue());
        if (permissionShow != null) {
            builder.eq("hide", permissionShow.getValue());
        }
        // Rows come back grouped by ascending level and ordered by serial inside each level.
        builder.asc("level", "serial");

        return queryList(builder);
    }

    
    @Override
    public List<Permission> getChildrenPermissions(long supervisorId, PermissionShow permissionShow, String... queryProp) {
        SingleSqlBuilder<Permission> builder = this.createSqlBuilder();

        builder.eq("supervisorId", supervisorId);
        builder.eq("isDel", DeleteStatus.NORMAL.getValue());
        if (permissionShow != null) {
            builder.eq("hide", permissionShow.getValue());
        }
        builder.asc("level", "serial");

        return queryList(builder);
    }

    
    @Override
    public List<Permission> getPermissionByIds(Collection<Long> permissonIds, long supervisorId, int level, int type) {
        SingleSqlBuilder<Permission> builder = this.createSqlBuilder();

        // Null or empty permissonIds adds no id condition, so the query then returns every row
        // matching supervisorId, level and type. Example: an empty set with supervisorId 0, level
        // 1 and type 2 returns all rows having those three values.
        if (!CollectionUtils.isEmpty(permissonIds)) {
            builder.in("id", permissonIds);
        }
        builder.eq("supervisorId", supervisorId);
        builder.eq("level", level);
        builder.eq("type", type);
        builder.asc("level", "serial");

        return queryList(builder);
    }

}
