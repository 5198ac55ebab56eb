package com.ixtavan.component.permission.service;

import java.util.Set;

/*
 *
 * 服务接口
 */
public interface UserRoleService {

    /**
     *
     * 判断userId是否拥有这个扩展权限
     *
     *
     */
    boolean isExtUser(long userId, String extName);

    /**
     *
     * 找到这个扩展权限下的所有用户
     *
     */
    Set<Long> getUsersByExt(String extName);

    /**
     *
     * 查询某个用户的权限
     *
     */
    Set<String> queryUserPermission(Long userId);

}
