/*
 * Implements RolePermissionDao over the link rows between roles and permissions, with no isDel
 * condition on any query. The single-role lookup reuses the multi-role query. Deletion and
 * counting work on plain roleId or permissionId equality.
 */
package com.ixtavan.component.permission.dao.impl;

import com.ixtavan.component.permission.dao.RolePermissionDao;
import com.ixtavan.component.permission.po.RolePermission;
import com.ixtavan.tianxiao.sqlbuilder.SingleSqlBuilder;
import com.ixtavan.tianxiao.sqlbuilder.support.JdbcTemplateDaoSupport;
import com.google.common.base.Preconditions;
import com.google.common.collect.Lists;

import java.util.Collection;
import java.util.List;

import org.apache.commons.collections4.CollectionUtils;
import org.springframework.stereotype.Repository;

@Repository
public class RolePermissionDaoImpl extends JdbcTemplateDaoSupport<RolePermission> implements RolePermissionDao {

    @Override
    public List<RolePermission> getRolePermissionByRoles(Collection<Long> roleIds, String... queryProp) {
        // Commons-collections isNotEmpty rejects both null and empty collections, so this query
        // never runs without a role filter. Failure raises an IllegalArgumentException.
        Preconditions.checkArgument(CollectionUtils.isNotEmpty(roleIds), "roleIds is empty");
        SingleSqlBuilder<RolePermission> builder = this.createSqlBuilder(queryProp);

        builder.in("roleId", roleIds);

        return queryList(builder);
    }


    @Override
    public List<RolePermission> getRolePermission(Long roleId, String... queryProp) {
        return getRolePermissionByRoles(Lists.newArrayList(roleId), queryProp);
    }


    @Override
    public int delRolePermission(Long roleId) {
        // Rejects null, zero and negative ids before building the delete. The int from delete is
        // passed back unchanged.
        Preconditions.checkArgument(roleId != null && roleId > 0, "roleId is illegal");
        SingleSqlBuilder<RolePermission> builder = this.createSqlBuilder();

        builder.eq("roleId", roleId);

        return delete(builder);
    }


    @Override
    public List<RolePermission> getRolePermission(Collection<Long> roleIds, long permissionId, String... queryProp) {
        SingleSqlBuilder<RolePermission> builder = this.createSqlBuilder(queryProp);

        // With null or empty roleIds, only the permission condition remains, so the links of every
        // role holding that permission are returned.
        if (CollectionUtils.isNotEmpty(roleIds)) {
            builder.in("roleId", roleIds);
        }
        builder.eq("permissionId", permissionId);

        return queryList(builder);
    }


    @Override
    public List<RolePermission> getRolePermissionByPermissions(Collection<Long> permissionIds, String... queryProp) {
        SingleSqlBuilder<RolePermission> builder = this.createSqlBuilder(queryProp);

        // Null or empty permissionIds leaves no condition at all, so every RolePermission row is
        // returned.
        if (CollectionUtils.isNotEmpty(permissionIds)) {
            builder.in("permissionId", permissionIds);
        }
        return queryList(builder);
    }


    @Override
    public long countRoles(Long permissionId) {
        SingleSqlBuilder<RolePermission> builder = this.createSqlBuilder();

        builder.eq("permissionId", permissionId);
        // Counts link rows for the permission with count("id"), and a null result becomes 0.
        builder.count("id");
        Long count = queryForObject(builder, Long.class);

        return count == null ? 0 : count;
    }
}
