/*
 * Entity for one stored permission row. The tree is kept by supervisorId, which points at the
 * parent's id, while level records depth. leaf holds PermissionLeaf codes and hide holds
 * PermissionShow codes, so those enums' contains methods can check a value.
 */
package com.ixtavan.component.permission.po;

/**
 * A node of the permission tree. Top-level nodes have supervisorId 0 and level 0.
 */
public class Permission {

    private Long id;

    private String name;

    private String alias;

    private String display;

    private String remark;

    private String url;

    private String tag;

    private Integer type;

    private Integer hide;

    /**
     * Can be null; PermissionDto.toDto then reports PermissionLeaf.NO.
     */
    private Integer leaf;

    /**
     * 0 at the top, as PermissionLevel.ONE gives; PermissionBaseDto.toPermission never changes it.
     */
    private Integer level;

    private Integer serial;

    /**
     * PermissionBaseDto.toPermission leaves it unchanged, so an edit made through that method
     * keeps the node under the same parent.
     */
    private Long supervisorId;

    /**
     * The test helper permissionId selects rows with is_del = 0, so 0 marks a live row, matching
     * DeleteStatus.NORMAL.
     */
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

    public Integer getLevel() {
        return level;
    }

    public void setLevel(Integer level) {
        this.level = level;
    }

    public Integer getSerial() {
        return serial;
    }

    public void setSerial(Integer serial) {
        this.serial = serial;
    }

    public Long getSupervisorId() {
        return supervisorId;
    }

    public void setSupervisorId(Long supervisorId) {
        this.supervisorId = supervisorId;
    }

    public Integer getIsDel() {
        return isDel;
    }

    public void setIsDel(Integer isDel) {
        this.isDel = isDel;
    }
}
