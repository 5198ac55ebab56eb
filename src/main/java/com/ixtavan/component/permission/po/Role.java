/*
 * Entity for a role row with audit data. It records who created the role and who last changed it,
 * each as an id and a name, together with creation and update times and a delete flag.
 */
package com.ixtavan.component.permission.po;

import java.util.Date;

/**
 * A role; creatorId -1 marks a built-in one.
 */
public class Role {

    private Long id;

    private String name;

    private String remark;

    /**
     * The getters return the stored Date object itself, so a caller that changes the returned Date
     * changes the entity.
     */
    private Date createTime;

    private Date updateTime;

    private Long creatorId;

    /**
     * RoleBaseDto.creatorName shows this value in the role list.
     */
    private String creatorName;

    private Long operatorId;

    private String operatorName;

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

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public Date getCreateTime() {
        return createTime;
    }

    public void setCreateTime(Date createTime) {
        this.createTime = createTime;
    }

    public Date getUpdateTime() {
        return updateTime;
    }

    public void setUpdateTime(Date updateTime) {
        this.updateTime = updateTime;
    }

    public Long getCreatorId() {
        return creatorId;
    }

    public void setCreatorId(Long creatorId) {
        this.creatorId = creatorId;
    }

    public String getCreatorName() {
        return creatorName;
    }

    public void setCreatorName(String creatorName) {
        this.creatorName = creatorName;
    }

    public Long getOperatorId() {
        return operatorId;
    }

    public void setOperatorId(Long operatorId) {
        this.operatorId = operatorId;
    }

    public String getOperatorName() {
        return operatorName;
    }

    public void setOperatorName(String operatorName) {
        this.operatorName = operatorName;
    }

    public Integer getIsDel() {
        return isDel;
    }

    public void setIsDel(Integer isDel) {
        this.isDel = isDel;
    }
}
