/*
 * Entity for a position row. display is the readable name that RoleBaseDto.extNames lists, and
 * isAdmin and isDel are boxed integer flags.
 */
package com.ixtavan.component.permission.po;

/**
 * A position (table ext). Its id is the code of a RoleType.
 */
public class Ext {

    private Long id;

    private String name;

    private String display;

    /**
     * Boxed, so it can be null; RoleBaseDto marks an admin role with 1.
     */
    private Integer isAdmin;

    private Integer isDel;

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

    public String getDisplay() {
        return display;
    }

    public void setDisplay(String display) {
        this.display = display;
    }

    public Integer getIsAdmin() {
        return isAdmin;
    }

    public void setIsAdmin(Integer isAdmin) {
        this.isAdmin = isAdmin;
    }

    public Integer getIsDel() {
        return isDel;
    }

    public void setIsDel(Integer isDel) {
        this.isDel = isDel;
    }
}
