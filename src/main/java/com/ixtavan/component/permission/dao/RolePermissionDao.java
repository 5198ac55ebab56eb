/*
 * Data-access contract for RolePermission rows linking roles to permissions. It covers listings by
 * roles, by permissions, or by roles plus one permission. It also deletes all links of one role
 * and counts the links held for one permission.
 */
package com.ixtavan.component.permission.dao;

import com.ixtavan.component.permission.po.RolePermission;
import com.ixtavan.tianxiao.sqlbuilder.support.CommonDao;

import java.util.Collection;
import java.util.List;

public interface RolePermissionDao extends CommonDao<RolePermission> {

    List<RolePermission> getRolePermissionByRoles(Collection<Long> roleIds, String... queryProp);

    List<RolePermission> getRolePermission(Collection<Long> roleIds, long permissionId, String... queryProp);

    List<RolePermission> getRolePermissionByPermissions(Collection<Long> permissionIds, String... queryProp);

    List<RolePermission> getRolePermission(Long roleId, String... queryProp);

    int delRolePermission(Long roleId);

    long countRoles(Long permissionId);

}
