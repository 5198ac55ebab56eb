/*
 * Join row that links a role to a permission, with no timestamps and no delete flag.
 * RolePermissionDto.permissions holds permission ids of this kind for one role.
 */
package com.ixtavan.component.permission.po;

/**
 * Links a role to a permission.
 */
public class RolePermission {

    private Long id;

    private Long roleId;

    private Long permissionId;

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public Long getRoleId() {
        return roleId;
    }

    public void setRoleId(Long roleId) {
        this.roleId = roleId;
    }

    public Long getPermissionId() {
        return permissionId;
    }

    public void setPermissionId(Long permissionId) {
        this.permissionId = permissionId;
    }
}
