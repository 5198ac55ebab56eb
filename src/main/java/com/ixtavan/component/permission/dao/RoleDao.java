/*
 * Data-access contract for Role rows. It covers lookup by id or exact name, an existence check by
 * name, and a filter that keeps only the ids that exist. It also provides listings, either paged
 * with a name filter or of all roles.
 */
package com.ixtavan.component.permission.dao;

import com.ixtavan.component.permission.po.Role;
import com.ixtavan.tianxiao.sqlbuilder.dto.PageDto;
import com.ixtavan.tianxiao.sqlbuilder.support.CommonDao;

import java.util.Collection;
import java.util.List;

public interface RoleDao extends CommonDao<Role> {

    Role queryRoleById(long id, String... queryProp);

    List<Long> getRoleIds(Collection<Long> ids);

    List<Role> getRoleList(String name, PageDto page);

    boolean isExistByName(String name);

    Role getByName(String name);

    List<Role> getAllRoles(String... queryProp);
}
