/*
 * Request node for permissions read from JSON. Each node holds the fields of one permission and an
 * optional list of child nodes of the same type, so a single request can describe a whole subtree.
 */
package com.ixtavan.component.permission.dto;

import java.util.List;


/**
 * One node of the JSON tree that addPermissions saves.
 */
public class PermissionAddReq {

    /**
     * The example request never sets it, so it stays null for the nodes read from that request.
     */
    private Long supervisorId;

    private String name;

    private String alias;

    private String display;

    private String remark;

    private String url;

    private String tag;

    private Integer type;

    private Integer hide;

    private Integer serial;

    /**
     * No initializer, so a node whose JSON has no children key, like the leaves in the example,
     * keeps null here rather than an empty list.
     */
    private List<PermissionAddReq> children;

    public Long getSupervisorId() {
        return supervisorId;
    }

    public void setSupervisorId(Long supervisorId) {
        this.supervisorId = supervisorId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getAlias() {
        return alias;
    }

    public void setAlias(String alias) {
        this.alias = alias;
    }

    public String getDisplay() {
        return display;
    }

    public void setDisplay(String display) {
        this.display = display;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getTag() {
        return tag;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public Integer getType() {
        return type;
    }

    public void setType(Integer type) {
        this.type = type;
    }

    public Integer getHide() {
        return hide;
    }

    public void setHide(Integer hide) {
        this.hide = hide;
    }

    public Integer getSerial() {
        return serial;
    }

    public void setSerial(Integer serial) {
        this.serial = serial;
    }

    public List<PermissionAddReq> getChildren() {
        return children;
    }

    public void setChildren(List<PermissionAddReq> children) {
        this.children = children;
    }
}
