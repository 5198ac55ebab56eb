/*
 * Data-access contract for Permission rows, which form a tree through supervisorId and carry level
 * and serial for ordering. It declares lookups by name, id and id list, child counts and child
 * listings, the highest serial under a parent, and per-level queries. The trailing queryProp
 * varargs are handed to the SQL builder to choose which properties are read.
 */
package com.ixtavan.component.permission.dao;

import com.ixtavan.component.permission.enums.PermissionShow;
import com.ixtavan.component.permission.po.Permission;
import com.ixtavan.tianxiao.sqlbuilder.support.CommonDao;

import java.util.Collection;
import java.util.List;

public interface PermissionDao extends CommonDao<Permission> {

    Permission getPermissionByName(String name, String... queryProp);

    Permission getPermissionById(long id, String... queryProp);

    List<Permission> getPermissionByIds(List<Long> ids, String... queryProp);

    long countChildrenPermission(long id, String... queryProp);

    int getMaxSerial(long supervisorId);

    List<Permission> getPermissionByLevel(int level, PermissionShow permissionShow, String... queryProp);

    List<Permission> getAllPermission(PermissionShow permissionShow, String... queryProp);

    List<Permission> getChildrenPermissions(long supervisorId, PermissionShow permissionShow, String... queryProp);

    List<Permission> getPermissionByIds(Collection<Long> permissonIds, long supervisorId, int level, int type);

}
