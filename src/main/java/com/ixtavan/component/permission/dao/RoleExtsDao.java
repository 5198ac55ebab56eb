/*
 * Data-access contract for RoleExt rows, each pairing a roleId with an extId. It covers bulk
 * deletion per role, listings by role, by several roles or by ext ids, and checks whether given
 * roles link to given ext values.
 */
package com.ixtavan.component.permission.dao;

import com.ixtavan.component.permission.po.RoleExt;
import com.ixtavan.tianxiao.sqlbuilder.support.CommonDao;

import java.util.Collection;
import java.util.List;
import java.util.Set;

public interface RoleExtsDao extends CommonDao<RoleExt> {

    void deleteByRole(long roleId);

    List<RoleExt> getRoleExtByRole(long roleId);

    List<RoleExt> getRoleExtByRoles(Set<Long> roleIds);

    List<RoleExt> getRoleExtByExtId(long extId);

    boolean isTypeRole(List<Long> roleId, int type);

    List<RoleExt> hasRoleType(Collection<Long> roleIds, Collection<Integer> roleTypes);

    List<RoleExt> getRoleByExtIds(Collection<Integer> extIds);
}
