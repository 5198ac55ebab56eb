/*
 * Thin facade over RoleService for listing roles, reading a role's permissions, and adding,
 * editing and deleting roles and their permission sets. Spring binds request parameters into a
 * RoleInfoRequestDto or a long id, and each method passes them to a single service call. No method
 * reads the servlet request or response parameters it accepts. Methods that only write return
 * null, so failures reach the caller only as exceptions.
 */
package com.ixtavan.component.permission.controller;

import com.ixtavan.component.permission.dto.RoleBaseDto;
import com.ixtavan.component.permission.dto.RoleInfoRequestDto;
import com.ixtavan.component.permission.dto.RolePermissionDto;
import com.ixtavan.component.permission.service.RoleService;

import java.util.List;

import javax.annotation.Resource;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.springframework.web.bind.annotation.ModelAttribute;
import org.springframework.web.bind.annotation.RequestParam;

public class RoleController {

    @Resource
    private RoleService roleService;

    
    public List<RoleBaseDto> getRoles(HttpServletRequest request, HttpServletResponse resp,
                                      @ModelAttribute RoleInfoRequestDto requestDto) {

        
        return roleService.getRoleInfos(null, null);
    }

    
    public RolePermissionDto detailPermission(HttpServletRequest request, HttpServletResponse resp,
                                              @RequestParam long id) {

        
        return roleService.getRolePermissions(id);
    }

    
    public String delRole(HttpServletRequest request, HttpServletResponse resp, @RequestParam long id) {

        
        roleService.deleteRole(id, 1L, "");
        return null;
    }

    
    public long addRole(HttpServletRequest request, HttpServletResponse resp,
                        @ModelAttribute RoleInfoRequestDto requestDto) {

        
        return roleService.saveRole(requestDto, 1l, "",false);
    }

    
    public long editRole(HttpServletRequest request, HttpServletResponse resp,
                         @ModelAttribute RoleInfoRequestDto requestDto) {


        
        return roleService.updateRole(requestDto,1l, "",false);

    }

    
    public String savePermission(HttpServletRequest request, HttpServletResponse resp,
                                 @ModelAttribute RoleInfoRequestDto requestDto) {


        
        roleService.updateRolePermission(requestDto, 1L, "");
        return null;
    }
}
