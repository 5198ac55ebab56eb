package com.ixtavan.component.permission.service;

import com.ixtavan.component.permission.dto.RoleBaseDto;
import com.ixtavan.component.permission.dto.RoleDetailDto;
import com.ixtavan.component.permission.dto.RoleInfoRequestDto;
import com.ixtavan.component.permission.dto.RolePermissionDto;
import com.ixtavan.component.permission.po.Role;
import com.ixtavan.tianxiao.sqlbuilder.dto.PageDto;

import java.util.List;

/*
 *
 * 用户角色
 */
public interface RoleService {

    /**
     *
     * 根据角色查询权限列表
     *
     */
    RolePermissionDto getRolePermissions(long roleId);

    /**
     *
     * 创建角色
     *
     */
    Long saveRole(RoleInfoRequestDto role, long operatorId, String operatorName, boolean savePermission);

    /**
     *
     * 修改角色
     *
     */
    Long updateRole(RoleInfoRequestDto role, long operatorId, String operatorName, boolean updatePermission);

    /**
     *
     * 删除角色
     *
     */
    void deleteRole(Long roleId, long operatorId, String operatorName);

    /**
     *
     * 根据Id查询角色详情,并包含角色所有的权限
     *
     */
    RoleDetailDto getRoleDetail(long roleId);

    /**
     *
     * 根据角色名称查询角色
     *
     */
    List<RoleBaseDto> getRoleInfos(String roleName, PageDto pageDto);

    /**
     *
     * 更新角色权限
     *
     */
    void updateRolePermission(RoleInfoRequestDto roleInfoRequestDto, long operatorId, String operatorName);

    /**
     *
     * 获得所有角色
     *
     */
    List<Role> getAllRoles(String... roleName);

}
