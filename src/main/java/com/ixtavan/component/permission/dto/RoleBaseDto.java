/*
 * Output row for a role listing that joins the role's own columns with values worked out
 * elsewhere: the member count, the creator's name and the position names.
 */
package com.ixtavan.component.permission.dto;

import java.util.List;


/**
 * A role in the role list: members counts its users, extNames are its positions' display names,
 * isAdmin is 1 for an admin role.
 */
public class RoleBaseDto {

    private Long id;

    private String name;

    private String remark;

    /**
     * A primitive long, so a role with no counted users shows 0, never null.
     */
    private long members;

    private String creatorName;

    /**
     * No initializer, so it is null until it is set.
     */
    private List<String> extNames;

    /**
     * A primitive int, so it reads 0, not admin, unless it is set.
     */
    private int isAdmin;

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

    public long getMembers() {
        return members;
    }

    public void setMembers(long members) {
        this.members = members;
    }

    public String getCreatorName() {
        return creatorName;
    }

    public void setCreatorName(String creatorName) {
        this.creatorName = creatorName;
    }

    public List<String> getExtNames() {
        return extNames;
    }

    public void setExtNames(List<String> extNames) {
        this.extNames = extNames;
    }

    public int getIsAdmin() {
        return isAdmin;
    }

    public void setIsAdmin(int isAdmin) {
        this.isAdmin = isAdmin;
    }
}
