/*
 * Read-side view of a permission used to build the tree. toDto copies an entity's stored fields
 * and leaves the grandparent id, the choose flag and the child list for the code that assembles
 * the tree. Only those three and the parent id have setters or a mutable list, so the other fields
 * are fixed once toDto returns.
 */
package com.ixtavan.component.permission.dto;

import com.ixtavan.component.permission.enums.PermissionLeaf;
import com.ixtavan.component.permission.po.Permission;
import com.google.common.collect.Lists;

import java.util.List;

/**
 * A node of the permission tree as the reads give it. id and leaf are primitives, so the tree
 * compares ids by value and a null leaf reads as not a leaf.
 */
public class PermissionDto {

    private long id;

    private Long supervisorId;

    /**
     * toDto never sets it, so it stays null until setGrandpaId is called.
     */
    private Long grandpaId;

    private String name;

    private String alias;

    private String display;

    private String remark;

    private String url;

    private String tag;

    private Integer type;

    private Integer hide;

    private int leaf;

    private Integer level;

    private Integer serial;

    /**
     * A primitive int, so it reads 0 until setChoose is called.
     */
    private int choose;

    /**
     * Starts as an empty list rather than null, so PermissionExample.print and the test helper
     * find can recurse into any node without a null check.
     */
    private List<PermissionDto> children = Lists.newArrayList();

    public long getId() {
        return id;
    }

    public Long getSupervisorId() {
        return supervisorId;
    }

    public void setSupervisorId(Long supervisorId) {
        this.supervisorId = supervisorId;
    }

    public Long getGrandpaId() {
        return grandpaId;
    }

    public void setGrandpaId(Long grandpaId) {
        this.grandpaId = grandpaId;
    }

    public String getName() {
        return name;
    }

    public String getAlias() {
        return alias;
    }

    public String getDisplay() {
        return display;
    }

    public String getRemark() {
        return remark;
    }

    public String getUrl() {
        return url;
    }

    public String getTag() {
        return tag;
    }

    public Integer getType() {
        return type;
    }

    public Integer getHide() {
        return hide;
    }

    public int getLeaf() {
        return leaf;
    }

    public Integer getLevel() {
        return level;
    }

    public Integer getSerial() {
        return serial;
    }

    public int getChoose() {
        return choose;
    }

    public void setChoose(int choose) {
        this.choose = choose;
    }

    public List<PermissionDto> getChildren() {
        return children;
    }

    public static PermissionDto toDto(Permission permission) {
        PermissionDto dto = new PermissionDto();
        // Unboxes the entity's id, so the entity must already have an id.
        dto.id = permission.getId();
        dto.supervisorId = permission.getSupervisorId();
        dto.name = permission.getName();
        dto.alias = permission.getAlias();
        dto.display = permission.getDisplay();
        dto.remark = permission.getRemark();
        dto.url = permission.getUrl();
        dto.tag = permission.getTag();
        dto.type = permission.getType();
        dto.hide = permission.getHide();
        // A stored null becomes PermissionLeaf.NO (0). Any other stored value is kept as it is,
        // even one that PermissionLeaf.contains rejects, such as 5.
        dto.leaf = permission.getLeaf() == null ? PermissionLeaf.NO.getType() : permission.getLeaf();
        dto.level = permission.getLevel();
        dto.serial = permission.getSerial();
        return dto;
    }
}
