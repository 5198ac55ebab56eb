/*
 * Flat carrier for one permission's editable fields plus its id and parent id, with no children,
 * level or serial. The static toPermission pushes the editable values onto an existing Permission,
 * so the entity keeps its place in the tree.
 */
package com.ixtavan.component.permission.dto;

import com.ixtavan.component.permission.po.Permission;


/**
 * A permission as add and edit take it.
 */
public class PermissionBaseDto {

    private Long id;

    /**
     * toPermission does not copy this value, so an edit made through that method cannot change a
     * node's parent.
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

    /**
     * Copied unchanged by toPermission, so a null here writes null onto the entity;
     * PermissionDto.toDto later reads that null leaf as PermissionLeaf.NO.
     */
    private Integer leaf;

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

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

    public Integer getLeaf() {
        return leaf;
    }

    public void setLeaf(Integer leaf) {
        this.leaf = leaf;
    }

    /**
     * Copies the editable fields of dto onto permission; id, parent, level and serial stay.
     */
    public static void toPermission(PermissionBaseDto dto, Permission permission) {
        // Every editable field is overwritten, even with null, so any field the dto leaves out is
        // blanked on the entity.
        permission.setName(dto.getName());
        permission.setAlias(dto.getAlias());
        permission.setDisplay(dto.getDisplay());
        permission.setRemark(dto.getRemark());
        permission.setUrl(dto.getUrl());
        permission.setTag(dto.getTag());
        permission.setType(dto.getType());
        permission.setHide(dto.getHide());
        permission.setLeaf(dto.getLeaf());
    }
}
