/*
 * Manages roles and their links to permissions and exts through the DAOs, with each public method
 * in a Spring transaction. Write methods check their input first and reject bad input by throwing
 * PermissionException with a message. Because of rollbackFor, that exception also undoes any
 * earlier writes in the same call. Saving or updating a role can go on to updateRolePermission,
 * which replaces all of the role's permission and ext links. Deleting a role only marks its row
 * deleted, but it also removes those links. Roles linked to the admin ext, as found by
 * getAdminRoleIds, are flagged in the list view and refused by updateRole.
 */
package com.ixtavan.component.permission.service.impl;

import com.ixtavan.component.permission.constant.PermissionConf;
import com.ixtavan.component.permission.dao.ExtDao;
import com.ixtavan.component.permission.dao.PermissionDao;
import com.ixtavan.component.permission.dao.RoleDao;
import com.ixtavan.component.permission.dao.RoleExtsDao;
import com.ixtavan.component.permission.dao.RolePermissionDao;
import com.ixtavan.component.permission.dao.UserRoleDao;
import com.ixtavan.component.permission.dto.RoleBaseDto;
import com.ixtavan.component.permission.dto.RoleDetailDto;
import com.ixtavan.component.permission.dto.RoleInfoRequestDto;
import com.ixtavan.component.permission.dto.RolePermissionDto;
import com.ixtavan.component.permission.enums.AdminStatus;
import com.ixtavan.component.permission.enums.DeleteStatus;
import com.ixtavan.component.permission.exception.PermissionErrorCode;
import com.ixtavan.component.permission.exception.PermissionException;
import com.ixtavan.component.permission.po.Ext;
import com.ixtavan.component.permission.po.Permission;
import com.ixtavan.component.permission.po.Role;
import com.ixtavan.component.permission.po.RoleExt;
import com.ixtavan.component.permission.po.RolePermission;
import com.ixtavan.component.permission.po.UserRole;
import com.ixtavan.component.permission.service.RoleService;
import com.ixtavan.component.permission.util.BaseUtils;
import com.ixtavan.tianxiao.sqlbuilder.dto.PageDto;
import com.google.common.base.Preconditions;
import com.google.common.collect.Lists;
import com.google.common.collect.Maps;
import com.google.common.collect.Sets;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.apache.commons.collections4.CollectionUtils;
import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

@Service
public class RoleServiceImpl implements RoleService {
    private static final Logger log = LoggerFactory.getLogger(RoleServiceImpl.class);

    @Autowired
    private RoleDao roleDao;
    @Autowired
    private PermissionDao permissionDao;
    @Autowired
    private UserRoleDao userRoleDao;
    @Autowired
    private RolePermissionDao rolePermissionDao;
    @Autowired
    private RoleExtsDao roleExtDao;
    @Autowired
    private ExtDao extDao;

    /**
     * Builds the paged role list with a fixed number of DAO calls rather than calls per role. It
     * makes one query each for the roles, their ext links, the ext rows, the member map and the
     * admin ext's links, then joins them in memory. Returns an empty list when the page has no
     * roles.
     */
    @Override
    @Transactional(readOnly = true)
    public List<RoleBaseDto> getRoleInfos(String name, PageDto page) {
        List<Role> roles = roleDao.getRoleList(name, page);
        List<RoleExt> adminRoles = Lists.newArrayList();
        // The admin ext's role links are looked up even when the page is empty; with no admin ext,
        // adminRoles stays empty and no role is flagged.
        Ext ext = extDao.getAdminExt();
        if (ext != null) {
            adminRoles = roleExtDao.getRoleExtByExtId(ext.getId().intValue());
        }
        if (!CollectionUtils.isEmpty(roles)) {
            Map<Long, List<String>> extNameMap = Maps.newHashMap();
            Map<Long, Ext> extMap = Maps.newHashMap();

            Set<Long> roleIds = BaseUtils.getPropertiesList(roles, "id");
            List<RoleExt> roleExts = roleExtDao.getRoleExtByRoles(roleIds);
            if (CollectionUtils.isNotEmpty(roleExts)) {
                Set<Long> extIds = BaseUtils.getPropertiesList(roleExts, "extId");
                List<Ext> exts = extDao.getByIds(extIds);
                if (CollectionUtils.isNotEmpty(exts)) {
                    // Keyed by ext id, so each link below resolves to its ext's display text with
                    // one map lookup.
                    extMap = BaseUtils.listToMap(exts, "id");
                }
                for (RoleExt roleExt : roleExts) {
                    // Every linked role gets a list, but a link whose ext row was not returned
                    // adds nothing. For example, role 5 linked to exts 1 and 9, where only ext 1
                    // is found, ends with one display name.
                    if (extNameMap.get(roleExt.getRoleId()) == null) {
                        extNameMap.put(roleExt.getRoleId(), Lists.<String>newArrayList());
                    }
                    if (extMap.get(roleExt.getExtId()) != null) {
                        extNameMap.get(roleExt.getRoleId())
                                .add(extMap.get(roleExt.getExtId()).getDisplay());
                    }
                }

            }

            List<RoleBaseDto> roleDtos = new ArrayList<>();
            // Maps role id to its user ids. A role with no users is absent from the map and is
            // counted as 0 members below.
            Map<Long, List<Long>> usersMap = this.userRoleDao.queryRoleUserMap(roleIds);
            Set<Long> adminRoleIds = Sets.newHashSet();
            if (CollectionUtils.isNotEmpty(adminRoles)) {
                for (RoleExt roleExt : adminRoles) {
                    adminRoleIds.add(roleExt.getRoleId());
                }
            }

            for (Role role : roles) {
                RoleBaseDto dto = new RoleBaseDto();
                dto.setId(role.getId());
                dto.setName(role.getName());
                dto.setRemark(role.getRemark());
                List<Long> roleUser = usersMap.get(role.getId());
                dto.setMembers(roleUser == null ? 0L : roleUser.size());
                dto.setCreatorName(role.getCreatorName());
                // Ext names are set only when at least one resolved, so a role whose links all
                // point to missing exts gets no ext names.
                if (CollectionUtils.isNotEmpty(extNameMap.get(dto.getId()))) {
                    dto.setExtNames(extNameMap.get(dto.getId()));
                }
                // Only roles linked to the admin ext get isAdmin set; the others leave it unset.
                if (adminRoleIds.contains(role.getId())) {
                    dto.setIsAdmin(AdminStatus.YES.getValue());
                }
                roleDtos.add(dto);
            }
            return roleDtos;
        }
        return Collections.emptyList();
    }

    /**
     * Checks run in this order: non-null request, non-blank name, at most 20 characters, then a
     * name not already used. Only after all of them pass is the role inserted, with creator and
     * operator both set to the caller.
     */
    @Override
    @Transactional(rollbackFor = Exception.class)
    public Long saveRole(RoleInfoRequestDto roleDto, long userId, String userName, boolean savePermission) {
        Preconditions.checkArgument(roleDto != null, "role info is null");
        if (StringUtils.isBlank(roleDto.getName())) {
            throw new PermissionException(PermissionErrorCode.PARAM_ERROR, "角色名称为空");
        }
        if (roleDto.getName().length() > 20) {
            throw new PermissionException(PermissionErrorCode.PARAM_ERROR, "角色名称不能超过20个字符");
        }
        if (roleDao.isExistByName(roleDto.getName())) {
            throw new PermissionException(PermissionErrorCode.PARAM_ERROR, "角色已存在");
        }
        Role role = new Role();
        role.setName(roleDto.getName());
        role.setRemark(roleDto.getRemark() == null ? "" : roleDto.getRemark());
        role.setCreateTime(new Date());
        role.setUpdateTime(new Date());
        role.setCreatorId(userId);
        role.setCreatorName(userName);
        role.setOperatorId(userId);
        role.setOperatorName(userName);
        roleDao.save(role);
        // The new id is copied into the request because updateRolePermission reads the role id
        // from it. That call runs inside this transaction, so a failure there also removes the
        // role just inserted.
        if (savePermission) {
            roleDto.setId(role.getId());
            this.updateRolePermission(roleDto, userId, userName);
        }
        return role.getId();
    }

    /**
     * Name uniqueness is checked only when the name actually changes, so resaving a role under its
     * own name passes. Roles linked to the admin ext are refused even when every field check
     * passes.
     */
    @Override
    @Transactional(rollbackFor = Exception.class)
    public Long updateRole(RoleInfoRequestDto roleDto, long userId, String userName, boolean updatePermission) {
        Preconditions.checkArgument(roleDto != null, "role info is null");
        if (roleDto.getId() == null) {
            throw new PermissionException(PermissionErrorCode.PARAM_ERROR, "角色不存在");
        }
        Role role = roleDao.queryRoleById(roleDto.getId());
        if (role == null) {
            throw new PermissionException(PermissionErrorCode.PARAM_ERROR, "角色不存在");
        }
        if (StringUtils.isBlank(roleDto.getName())) {
            throw new PermissionException(PermissionErrorCode.PARAM_ERROR, "角色名称为空");
        }
        if (roleDto.getName().length() > 20) {
            throw new PermissionException(PermissionErrorCode.PARAM_ERROR, "角色名称不能超过20个字符");
        }
        if (StringUtils.isNotBlank(roleDto.getName()) && !role.getName().equals(roleDto.getName())) {
            if (roleDao.isExistByName(roleDto.getName())) {
                throw new PermissionException(PermissionErrorCode.PARAM_ERROR, "角色名称已存在");
            }
        }
        // The admin check comes after the name checks, so an admin role sent with a blank name
        // reports the blank-name error first.
        if (this.getAdminRoleIds().contains(role.getId())) {
            throw new PermissionException(PermissionErrorCode.PARAM_ERROR, "超级管理员不能被修改");
        }
        role.setName(roleDto.getName());
        role.setRemark(roleDto.getRemark() == null ? "" : roleDto.getRemark());
        role.setUpdateTime(new Date());
        role.setOperatorId(userId);
        role.setOperatorName(userName);
        role.setUpdateTime(new Date());
        // Writes the whole loaded row, unlike deleteRole and updateRolePermission, which name the
        // columns they write.
        roleDao.update(role);
        // Replaces all permission and ext links, using this same request and its id.
        if (updatePermission) {
            this.updateRolePermission(roleDto, userId, userName);
        }
        return role.getId();
    }

    /**
     * Runs delBefore's checks first. It then deletes the role's permission links and ext links
     * outright, while the role row itself is only marked deleted, with just the listed columns
     * written.
     */
    @Override
    @Transactional(rollbackFor = Exception.class)
    public void deleteRole(Long roleId, long userId, String userName) {
        Preconditions.checkArgument(roleId != null && roleId > 0, "role id is illegal");
        delBefore(roleId);
        Role role = roleDao.queryRoleById(roleId);
        // The number of removed permission links is used only in the log line below.
        int rolePermissionCount = rolePermissionDao.delRolePermission(roleId);
        role.setIsDel(DeleteStatus.DELETED.getValue());
        role.setUpdateTime(new Date());
        role.setOperatorId(userId);
        role.setOperatorName(userName);
        this.roleExtDao.deleteByRole(role.getId());
        roleDao.update(role, "isDel", "updateTime", "operatorId",
                "operatorName");
        log.info("delete role id:{} cascade del rolePermission:{}.", roleId, rolePermissionCount);
    }

    /**
     * Throws instead of returning a flag. Because of the check order, a missing role is reported
     * before the built-in and in-use checks run.
     */
    private void delBefore(Long roleId) {
        Role role = roleDao.queryRoleById(roleId);
        if (role == null) {
            throw new PermissionException(PermissionErrorCode.PARAM_ERROR, "角色不存在");
        }
        // creatorId -1 marks a built-in role
        if (role.getCreatorId() == PermissionConf.BUILD_IN_USER_ID) {
            throw new PermissionException(PermissionErrorCode.PARAM_ERROR, "内置角色不能删除");
        }
        // A role still assigned to any user cannot be deleted; its users must be unassigned first.
        List<UserRole> userRoles = userRoleDao.queryUserByRoleId(roleId);
        if (CollectionUtils.isNotEmpty(userRoles)) {
            throw new PermissionException(PermissionErrorCode.PARAM_ERROR, "有关联该角色的员工");
        }
    }

    /**
     * Fills only id and name, and throws when the id matches no role.
     */
    @Override
    @Transactional(readOnly = true)
    public RoleDetailDto getRoleDetail(long id) {
        Role role = roleDao.queryRoleById(id);
        if (role == null) {
            throw new PermissionException(PermissionErrorCode.PARAM_ERROR, "角色不存在");
        }
        RoleDetailDto dto = new RoleDetailDto();
        dto.setId(role.getId());
        dto.setName(role.getName());
        return dto;
    }

    @Override
    @Transactional(readOnly = true)
    public RolePermissionDto getRolePermissions(long id) {
        // Selects only id, name and remark, which are the only role fields this method reads.
        Role role = roleDao.queryRoleById(id, "id", "name", "remark");
        if (role == null) {
            throw new PermissionException(PermissionErrorCode.PARAM_ERROR, "角色不存在");
        }
        RolePermissionDto permissionDto = new RolePermissionDto();
        permissionDto.setId(role.getId());
        permissionDto.setName(role.getName());
        permissionDto.setRemark(role.getRemark());
        List<RolePermission> rolePermissions = rolePermissionDao.getRolePermission(id);
        Set<Long> permissionIds = Sets.newHashSet();
        // Permission ids are set only when the role has at least one; otherwise permissions on the
        // DTO stay unset rather than holding an empty set.
        if (CollectionUtils.isNotEmpty(rolePermissions)) {
            permissionIds = BaseUtils.getPropertiesList(rolePermissions, "permissionId");
        }
        if (CollectionUtils.isNotEmpty(permissionIds)) {
            permissionDto.setPermissions(permissionIds);
        }

        List<RoleExt> roleExts = roleExtDao.getRoleExtByRole(id);
        if (CollectionUtils.isNotEmpty(roleExts)) {
            // Only the name column of the linked exts is read, and those names become extNames.
            Set<Integer> extIds = BaseUtils.getPropertiesList(roleExts, "extId");
            List<Ext> exts = extDao.getByIds(extIds, "name");
            if (CollectionUtils.isNotEmpty(exts)) {
                permissionDto.setExtNames(BaseUtils.getPropertiesList(exts, "name"));
            }
        }
        return permissionDto;
    }

    /**
     * Replaces a role's links entirely: it deletes all existing permission links and ext links,
     * then inserts new ones from the request. The request carries the permissions and ext names as
     * delimited strings. The transaction rolls back on any exception, so a failure at a later
     * step, such as no ext names given, restores the links deleted earlier.
     */
    @Override
    @Transactional(rollbackFor = Exception.class)
    public void updateRolePermission(RoleInfoRequestDto permissionDto, long userId,
                                     String userName) {
        Preconditions.checkArgument(permissionDto != null, "permission info is null");
        // Both a null id and a zero id are rejected.
        if (permissionDto.getId() == null || permissionDto.getId() == 0) {
            throw new PermissionException(PermissionErrorCode.PARAM_ERROR, "角色为空");
        }
        // Only the id column is loaded. The update at the end writes just the operator columns, so
        // this partly filled object overwrites nothing else.
        Role role = roleDao.queryRoleById(permissionDto.getId(), "id");
        if (role == null) {
            throw new PermissionException(PermissionErrorCode.PARAM_ERROR, "角色不存在");
        }
        Set<Long> permissionIds = Sets.newHashSet();
        // Ids are split on PermissionConf.ID_SPLIT and parsed with Long.parseLong, so a
        // non-numeric piece throws NumberFormatException. Collecting into a Set drops duplicates,
        // so an input listing 3 twice stores one link.
        if (StringUtils.isNotBlank(permissionDto.getPermissions())) {
            List<String> permissionIdStr = BaseUtils.strToList(permissionDto.getPermissions(), PermissionConf.ID_SPLIT);
            for (String idstr : permissionIdStr) {
                permissionIds.add(Long.parseLong(idstr));
            }
        }
        log.info("updateRolePermission permissionIds:{}", permissionIds);
        // A blank permission string clears the role's permissions instead of being treated as an
        // error.
        if (CollectionUtils.isEmpty(permissionIds)) {
            log.info("role id:{} has not module permission,clear permission", permissionDto.getId());
            rolePermissionDao.delRolePermission(permissionDto.getId());
        } else {
            // Validation runs before the delete, so unknown ids fail before existing links are
            // touched.
            doSaveBefor(permissionIds);
            rolePermissionDao.delRolePermission(permissionDto.getId());
            List<RolePermission> rolePermissions = Lists.newArrayList();
            for (Long permission : permissionIds) {
                RolePermission rolePermission = new RolePermission();
                rolePermission.setRoleId(permissionDto.getId());
                rolePermission.setPermissionId(permission);
                rolePermissions.add(rolePermission);
            }
            log.info("updateRolePermission rolePermissions:{}", rolePermissions);
            rolePermissionDao.saveAll(rolePermissions, false);
        }

        // save role ext
        List<RoleExt> roleExts = Lists.newArrayList();
        this.roleExtDao.deleteByRole(permissionDto.getId());
        // Ext names are comma-separated, and at least one is required. The ext links were already
        // deleted just above, and the exception thrown here rolls that delete back.
        List<String> extNamesStr = BaseUtils.strToList(permissionDto.getExtNames(), ",");
        if (CollectionUtils.isEmpty(extNamesStr)) {
            throw new PermissionException(PermissionErrorCode.PARAM_ERROR, "请选择职位");
        }
        // One link is made for each ext the name lookup returns, so the links follow what the
        // lookup finds rather than the number of names given.
        List<Ext> exts = extDao.getExtsByNames(extNamesStr, "id");
        for (Ext ext : exts) {
            RoleExt roleExt = new RoleExt();
            roleExt.setRoleId(role.getId());
            roleExt.setExtId(ext.getId());
            roleExt.setCreateTime(new Date());
            roleExts.add(roleExt);
        }
        this.roleExtDao.saveAll(roleExts, false);


        // Records the caller as the last operator even when only the links changed.
        role.setOperatorId(userId);
        role.setOperatorName(userName);
        role.setUpdateTime(new Date());
        roleDao.update(role, "operatorId", "operatorName", "updateTime");

    }

    /**
     * queryProp names the columns to load and is passed straight to the DAO.
     */
    @Override
    @Transactional(readOnly = true)
    public List<Role> getAllRoles(String... queryProp) {
        return roleDao.getAllRoles(queryProp);
    }


    /**
     * Collects the ids of roles linked to the admin ext. Returns a new empty set, never null, when
     * there is no admin ext or it has no links.
     */
    public Set<Long> getAdminRoleIds() {
        Ext ext = extDao.getAdminExt();
        if (ext == null) {
            return Sets.newHashSet();
        }
        List<RoleExt> exts = this.roleExtDao.getRoleExtByExtId(ext.getId().intValue());
        if (CollectionUtils.isNotEmpty(exts)) {
            Set<Long> adminRoleIds = Sets.newHashSet();
            for (RoleExt roleExt : exts) {
                adminRoleIds.add(roleExt.getRoleId());
            }
            return adminRoleIds;
        }
        return Sets.newHashSet();
    }


    /**
     * Checks that every requested permission id exists by comparing counts. For example, ids {1,
     * 2, 3} with only 1 and 3 found gives 2 rows against 3 ids and throws. The caller passes a
     * Set, so duplicate ids cannot make the counts differ.
     */
    private void doSaveBefor(Collection<Long> permissions) {
        List<Permission> existpermissions = permissionDao.getByIds(permissions);
        if (CollectionUtils.isEmpty(existpermissions)) {
            throw new PermissionException(PermissionErrorCode.PARAM_ERROR, "权限不存在");
        }
        if (permissions.size() != existpermissions.size()) {
            throw new PermissionException(PermissionErrorCode.PARAM_ERROR, "权限不存在");
        }
    }

}
