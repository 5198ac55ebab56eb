/*
 * Declares the permission tree operations: saving a whole tree, adding, editing and deleting
 * single permissions, reordering children, and reading the tree or one node's children filtered by
 * a PermissionShow value. The add, edit and delete methods return a long.
 */
package com.ixtavan.component.permission.service;

import com.ixtavan.component.permission.dto.PermissionAddReq;
import com.ixtavan.component.permission.dto.PermissionBaseDto;
import com.ixtavan.component.permission.dto.PermissionDto;
import com.ixtavan.component.permission.enums.PermissionShow;

import java.util.List;

/**
 *
 * 权限业务
 *
 */
public interface PermissionService {

    void saveTreePermission(List<PermissionAddReq> reqPermission);

    public long delPermission(long id);

    public long editPermission(PermissionBaseDto bean);

    public long addPermission(PermissionBaseDto bean);

    /**
     * permissionIds lists children of superId, separated by commas, in their new order.
     */
    public void changeOrder(long superId, String permissionIds);

    /**
     *
     * 返回显示的权限列表
     *
     */
    public List<PermissionDto> getPermissionDtosTree(PermissionShow perShowEnum);

    public List<PermissionDto> getChildrenPermissions(long pId, PermissionShow perShowEnum);

}
