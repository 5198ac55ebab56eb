/*
 * Thin facade over PermissionService for creating, editing, deleting, reordering and reading
 * permissions. Each method passes its arguments to a single service call. The write methods return
 * null, so a caller learns of failure only through an exception thrown by the service. The read
 * methods return the DTO lists the service builds, including a tree of all permissions.
 */
package com.ixtavan.component.permission.controller;

import com.ixtavan.component.permission.dto.PermissionAddReq;
import com.ixtavan.component.permission.dto.PermissionBaseDto;
import com.ixtavan.component.permission.dto.PermissionDto;
import com.ixtavan.component.permission.service.PermissionService;
import com.ixtavan.component.permission.util.JacksonUtil;

import java.util.List;

import javax.annotation.Resource;

public class PermissionController {

    @Resource
    private PermissionService permissionService;

    
    public String addPermissions(String permissions) throws Exception {

        
        // The whole batch is parsed from JSON before anything is saved, so malformed input fails
        // here and the service is never called.
        List<PermissionAddReq> dtos = JacksonUtil.str2List(permissions, PermissionAddReq.class);
        permissionService.saveTreePermission(dtos);
        return null;
    }

    
    public String addPermission(PermissionBaseDto permission) throws Exception {

        
        permissionService.addPermission(permission);
        return null;
    }

    
    public String editPermissions(PermissionBaseDto permission) throws Exception {

        
        permissionService.editPermission(permission);
        return null;

    }

    
    public String delPermissions(long id) throws Exception {

        
        permissionService.delPermission(id);
        return null;

    }

    
    public String changeOrder(long superId, String permissionIds) throws Exception {

        
        permissionService.changeOrder(superId, permissionIds);
        return null;
    }

    
    public List<PermissionDto> getPermissions() throws Exception {

        
        return permissionService.getPermissionDtosTree(null);
    }

    
    public List<PermissionDto> getChildrenPermissions(long supervisorId) throws Exception {

        
        return permissionService.getChildrenPermissions(supervisorId, null);
    }

}
