/*
 * Data-access contract for UserRole rows linking users to roles. It declares lookups by user, by
 * role, by a set of roles, by role name, and by a user plus roles, along with getUserDefaultRole.
 * Two bulk queries return maps from Long to a list of Long. Write methods save roles for a user or
 * remove links by user, by role, or by a list of ids.
 */
package com.ixtavan.component.permission.dao;

import com.ixtavan.component.permission.po.Role;
import com.ixtavan.component.permission.po.UserRole;
import com.ixtavan.tianxiao.sqlbuilder.support.CommonDao;

import java.util.Collection;
import java.util.List;
import java.util.Map;

public interface UserRoleDao extends CommonDao<UserRole> {

    List<UserRole> queryUserRoles(Long userId);

    List<Long> queryUserRoleIds(Long userId);

    Map<Long, List<Long>> queryUserRolesMap(Collection<Long> userIds);

    Map<Long, List<Long>> queryRoleUserMap(Collection<Long> roleIds);

    UserRole getUserDefaultRole(Long userId);

    void deleteUserRole(Long userId);

    void saveUserRoles(long userId, List<Role> roles);

    void deleteUserRoles(long userId, List<Long> id);

    List<UserRole> queryUserByRoleId(Long roleId);

    void deleteByRoleId(long roleId);

    List<UserRole> queryUserRoleByRoles(Collection<Long> roleIds);

    List<UserRole> queryUserRolebyRoleName(String roleName);

    List<UserRole> queryUserRolebyUserAndRoles(Long userId, Collection<Long> roleIds);

}
