/*
 * Entity for a user's membership in one role, with its update time and a delete flag.
 * RoleBaseDto.members reports how many users a role has.
 */
package com.ixtavan.component.permission.po;

import java.util.Date;

/**
 * Links a user to a role. The role name is copied onto the link; the highest default marks the
 * user's default role.
 */
public class UserRole {

    private Long id;

    private Long userId;

    private Long roleId;

    /**
     * Because it is a copy, renaming the Role leaves this value unchanged until the link is
     * rewritten.
     */
    private String roleName;

    /**
     * Named defaultValue because default is a Java keyword; through getDefault and setDefault the
     * bean property is still called default.
     */
    private Integer defaultValue;

    private Date updateTime;

    private Integer isDel;

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public Long getUserId() {
        return userId;
    }

    public void setUserId(Long userId) {
        this.userId = userId;
    }

    public Long getRoleId() {
        return roleId;
    }

    public void setRoleId(Long roleId) {
        this.roleId = roleId;
    }

    public String getRoleName() {
        return roleName;
    }

    public void setRoleName(String roleName) {
        this.roleName = roleName;
    }

    public Integer getDefault() {
        return defaultValue;
    }

    public void setDefault(Integer defaultValue) {
        this.defaultValue = defaultValue;
    }

    public Date getUpdateTime() {
        return updateTime;
    }

    public void setUpdateTime(Date updateTime) {
        this.updateTime = updateTime;
    }

    public Integer getIsDel() {
        return isDel;
    }

    public void setIsDel(Integer isDel) {
        this.isDel = isDel;
    }
}
