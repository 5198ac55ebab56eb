/*
 * Answers read-only membership questions by walking the link tables. It goes either from an ext
 * name through role-ext links to the users holding those roles, or from a user through user-role
 * and role-permission rows to permission names. The ext-based methods return false or an empty set
 * when the ext, its role links or the matching user rows are missing, instead of throwing.
 */
package com.ixtavan.component.permission.service.impl;

import com.ixtavan.component.permission.dao.ExtDao;
import com.ixtavan.component.permission.dao.PermissionDao;
import com.ixtavan.component.permission.dao.RoleExtsDao;
import com.ixtavan.component.permission.dao.RolePermissionDao;
import com.ixtavan.component.permission.dao.UserRoleDao;
import com.ixtavan.component.permission.po.Ext;
import com.ixtavan.component.permission.po.Permission;
import com.ixtavan.component.permission.po.RoleExt;
import com.ixtavan.component.permission.po.RolePermission;
import com.ixtavan.component.permission.po.UserRole;
import com.ixtavan.component.permission.service.UserRoleService;
import com.ixtavan.component.permission.util.BaseUtils;
import com.google.common.collect.Sets;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import org.apache.commons.collections.CollectionUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class UserRoleServiceImpl implements UserRoleService {

    @Autowired
    private ExtDao extDao;
    @Autowired
    private RoleExtsDao roleExtsDao;
    @Autowired
    private UserRoleDao userRoleDao;
    @Autowired
    private RolePermissionDao rolePermissionDao;
    @Autowired
    private PermissionDao permissionDao;


    /**
     * True only when the user holds at least one role linked to the named ext. An unknown ext name
     * or an ext with no linked roles gives false.
     */
    @Override
    public boolean isExtUser(long userId, String extName) {
        Ext ext = this.extDao.getExtByName(extName);
        if (ext == null) {
            return false;
        } else {
            List<RoleExt> roleExts = this.roleExtsDao.getRoleExtByExtId(ext.getId().intValue());
            if (CollectionUtils.isEmpty(roleExts)) {
                return false;
            }
            // Role ids are gathered into a set first, so a single query fetches the user's rows
            // among those roles.
            Set<Long> roleIds = BaseUtils.getPropertiesList(roleExts, "roleId");
            List<UserRole> userRoles = this.userRoleDao.queryUserRolebyUserAndRoles(userId, roleIds);
            if (CollectionUtils.isNotEmpty(userRoles)) {
                return true;
            }
        }

        return false;
    }

    /**
     * Returns the distinct ids of users who hold any role linked to the named ext.
     */
    @Override
    public Set<Long> getUsersByExt(String extName) {
        Ext ext = this.extDao.getExtByName(extName);
        if (ext != null) {
            List<RoleExt> roleExts = this.roleExtsDao.getRoleExtByExtId(ext.getId().intValue());
            if (CollectionUtils.isEmpty(roleExts)) {
                return Sets.newHashSet();
            }
            Set<Long> roleIds = BaseUtils.getPropertiesList(roleExts, "roleId");
            List<UserRole> userRoles = this.userRoleDao.queryUserRoleByRoles(roleIds);
            if (CollectionUtils.isNotEmpty(userRoles)) {
                return BaseUtils.getPropertiesList(userRoles, "userId");
            }
        }
        return Sets.newHashSet();
    }


    /**
     * Resolves a user's permission names with three queries: the user's roles, those roles'
     * permission links, then the permission rows themselves.
     */
    @Override
    public Set<String> queryUserPermission(Long userId) {

        List<Long> roleIds = new ArrayList<>();
        List<UserRole> userRoles = this.userRoleDao.queryUserRoles(userId);
        for (UserRole userRole : userRoles) {
            roleIds.add(userRole.getRoleId());
        }
        List<RolePermission> rolePermissions = this.rolePermissionDao.getRolePermissionByRoles(roleIds);
        List<Long> permissionIds = new ArrayList<>();
        for (RolePermission roleRermission : rolePermissions) {
            permissionIds.add(roleRermission.getPermissionId());
        }
        Set<String> userPermissionNames = Sets.newHashSet();
        // With no permission ids, the permission query is skipped and an empty set is returned.
        // Names are collected into a set, so a permission granted through two roles appears once.
        if (CollectionUtils.isEmpty(permissionIds)) {
            return userPermissionNames;
        } else {
            List<Permission> permissions = this.permissionDao.getByIds(permissionIds);
            userPermissionNames = BaseUtils.getPropertiesList(permissions, "name");
            return userPermissionNames;
        }

    }

}
