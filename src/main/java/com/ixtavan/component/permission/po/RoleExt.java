/*
 * Join row that links a role to a position, holding the two ids and the time the link was created.
 * It has no isDel field.
 */
package com.ixtavan.component.permission.po;

import java.util.Date;

/**
 * Links a role to a position (ext).
 */
public class RoleExt {

    private Long id;

    private Long roleId;

    /**
     * An Ext id, which Ext ties to the code of a RoleType.
     */
    private Long extId;

    private Date createTime;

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

    public Long getExtId() {
        return extId;
    }

    public void setExtId(Long extId) {
        this.extId = extId;
    }

    public Date getCreateTime() {
        return createTime;
    }

    public void setCreateTime(Date createTime) {
        this.createTime = createTime;
    }
}
