/*
 * Input for creating or saving a role. In the example, addRole receives only name and remark, and
 * savePermission later receives the id and the two comma-separated lists.
 */
package com.ixtavan.component.permission.dto;

/**
 * A role as a request gives it; permissions are permission ids and extNames position names,
 * each comma-separated.
 */
public class RoleInfoRequestDto {

    private Long id;

    private String name;

    private String remark;

    /**
     * The example fills it with two ids joined by a comma, for instance "12,13".
     */
    private String permissions;

    private String extNames;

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

    public String getPermissions() {
        return permissions;
    }

    public void setPermissions(String permissions) {
        this.permissions = permissions;
    }

    public String getExtNames() {
        return extNames;
    }

    public void setExtNames(String extNames) {
        this.extNames = extNames;
    }
}
