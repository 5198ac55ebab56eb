/*
 * Role detail that holds sets instead of the comma-separated strings of RoleInfoRequestDto, so
 * duplicate permission ids or position names collapse. The example prints getPermissions of the
 * value that detailPermission returns.
 */
package com.ixtavan.component.permission.dto;

import java.util.Set;


/**
 * A role with the ids of its permissions and the names of its positions.
 */
public class RolePermissionDto {

    private Long id;

    private String name;

    private String remark;

    /**
     * No initializer, so it is null, not an empty set, until it is set.
     */
    private Set<Long> permissions;

    private Set<String> extNames;

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public Set<Long> getPermissions() {
        return permissions;
    }

    public void setPermissions(Set<Long> permissions) {
        this.permissions = permissions;
    }

    public Set<String> getExtNames() {
        return extNames;
    }

    public void setExtNames(Set<String> extNames) {
        this.extNames = extNames;
    }
}
