/*
 * Maintains a tree of permissions stored as flat rows, where each row links to its parent through
 * supervisorId and carries a level, a leaf flag and a serial that orders siblings in steps of 10.
 * saveTreePermission replaces the whole tree from a nested submission in two passes. The first
 * pass matches nodes by name, copies their fields, then inserts, updates and deletes rows. The
 * second pass rereads the rows and links each one to its parent's id. The single-node add, edit,
 * delete and reorder methods keep the leaf flags, levels and serial gaps consistent, and the read
 * methods rebuild trees from the flat list in memory.
 */
package com.ixtavan.component.permission.service.impl;

import com.ixtavan.component.permission.constant.PermissionConf;
import com.ixtavan.component.permission.dao.PermissionDao;
import com.ixtavan.component.permission.dao.RolePermissionDao;
import com.ixtavan.component.permission.dto.PermissionAddReq;
import com.ixtavan.component.permission.dto.PermissionBaseDto;
import com.ixtavan.component.permission.dto.PermissionDto;
import com.ixtavan.component.permission.enums.DeleteStatus;
import com.ixtavan.component.permission.enums.PermissionLeaf;
import com.ixtavan.component.permission.enums.PermissionLevel;
import com.ixtavan.component.permission.enums.PermissionShow;
import com.ixtavan.component.permission.enums.PermissionType;
import com.ixtavan.component.permission.exception.PermissionErrorCode;
import com.ixtavan.component.permission.exception.PermissionException;
import com.ixtavan.component.permission.po.Permission;
import com.ixtavan.component.permission.po.RolePermission;
import com.ixtavan.component.permission.service.PermissionService;
import com.ixtavan.component.permission.util.BaseUtils;
import com.google.common.base.Preconditions;
import com.google.common.collect.Lists;
import com.google.common.collect.Maps;
import com.google.common.collect.Sets;

import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;

import org.apache.commons.lang3.StringUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;
import org.springframework.util.CollectionUtils;

@Service
public class PermissionServiceImpl implements PermissionService {

	@Autowired
	private PermissionDao permissionDao;
	@Autowired
	private RolePermissionDao rolePermissionDao;
	

	/**
	 * Gap between sibling serials: siblings submitted together get 10, 20, 30 in order, and a node
	 * added alone gets the current sibling maximum plus 10.
	 */
	private static final int intervalSerial = 10;
	
	/**
	 * Names are the match key. A submitted node whose name exists reuses that row and its id, and
	 * any other node is inserted. Stored rows whose names are absent from the submission are
	 * deleted, but only if no role references any of them; otherwise the whole save rolls back.
	 */
	@Override
	@Transactional(rollbackFor=Exception.class)
	public void saveTreePermission(List<PermissionAddReq> dtos) {
		Preconditions.checkArgument(!CollectionUtils.isEmpty(dtos), "pemission is empty");
		List<Permission> addPermissions = Lists.newArrayList();
		List<Permission> updatePermissions = Lists.newArrayList();
		// Current rows keyed by name; traverseTree edits these same objects in place when it puts
		// them on the update list.
		List<Permission> hasPermissions = permissionDao.getAllPermission(null);
		Set<String> permissionNames = Sets.newHashSet();
		Map<String, Permission> permissionMap = BaseUtils.listToMap(hasPermissions, "name");
		// Top-level nodes are numbered here because traverseTree numbers only children. A
		// supervisorId of 0 marks a root for the second pass.
		int serial = 0;
		for (PermissionAddReq dto : dtos) {
			serial += intervalSerial;
			dto.setSerial(serial);
			dto.setSupervisorId(0L);
			traverseTree(dto, permissionNames,addPermissions, updatePermissions,permissionMap, PermissionLevel.ONE.getLevel());
		}
		// Each visited node lands in exactly one of the two lists, while the set drops repeats. So
		// a name used twice makes the sum larger than the set: for example, names A, B, A give a
		// set size of 2 against 3 entries.
		if (permissionNames.size() != (addPermissions.size() + updatePermissions.size())) {
			throw new PermissionException(PermissionErrorCode.PARAM_ERROR, "权限名称不能够重复！");
		}
		// Inserted before the reload below, so that the new rows come back with ids the second
		// pass can read.
		if (!CollectionUtils.isEmpty(addPermissions)) {
			permissionDao.saveAll(addPermissions);
		}
		// With an empty store there is nothing to update or delete, so this block is skipped.
		if (!CollectionUtils.isEmpty(hasPermissions)) {
			Map<String, Permission> updatePermissionsMap = Maps.newHashMap();
			if (!CollectionUtils.isEmpty(updatePermissions)) {
				for (Permission permission : updatePermissions) {
					permissionDao.update(permission);
				}
				updatePermissionsMap = BaseUtils.listToMap(updatePermissions, "name");
			}
			// existing permissions missing from the submitted tree are removed
			List<Permission> deletePermissions = Lists.newArrayList();
			for (Permission hasPermission : hasPermissions) {
				// An existing row counts as kept exactly when the submission reused its name.
				if (updatePermissionsMap.get(hasPermission.getName()) == null) {
					deletePermissions.add(hasPermission);
				}
			}
			if (!CollectionUtils.isEmpty(deletePermissions)) {
				List<RolePermission> rolePermissions = rolePermissionDao
						.getRolePermissionByPermissions(BaseUtils.getPropertiesList(deletePermissions, "id"));
				// Any role link on a row marked for deletion aborts the whole save, including the
				// inserts and updates above, through the transaction rollback.
				if (!CollectionUtils.isEmpty(rolePermissions)) {
					throw new PermissionException(PermissionErrorCode.PARAM_ERROR, "有权限已使用，不能被删除！");
				}
				permissionDao.delByIds(BaseUtils.getPropertiesList(deletePermissions, "id"));
			}
		}
		// Second pass: rereading all rows gives both kept and newly inserted ones their ids. The
		// first pass never sets supervisorId, so parent links are filled in only here.
		List<Permission> alreadyPermissions = permissionDao.getAllPermission(null);
		Map<String, Permission> alreadyPermissionMap = BaseUtils.listToMap(alreadyPermissions, "name");
		List<Permission> rankPermissions = Lists.newArrayList();
		for (PermissionAddReq dto : dtos) {
			// Roots point at 0; traverseRankTree stamps each child with its parent's id before
			// recursing.
			dto.setSupervisorId(0L);
			traverseRankTree(dto,rankPermissions,alreadyPermissionMap);
		}
		if (!CollectionUtils.isEmpty(rankPermissions)) {
			for(Permission permission : rankPermissions) {
				permissionDao.update(permission);
			}
		}
	}

	/**
	 * Depth-first walk over one submitted node and its subtree. It reuses the stored row with the
	 * same name or creates a new one, and sets the level from depth. It marks the node a leaf when
	 * it has no children and numbers children 10, 20, 30 on the request objects before visiting
	 * them. Ids and parent links are left for traverseRankTree.
	 */
	private void traverseTree(PermissionAddReq permissionReq,Set<String> permissionNames, List<Permission> addPermissions,List<Permission> updatePermissions, Map<String, Permission> permissionMap, int level) {
		permissionNames.add(permissionReq.getName());
		Permission permission = permissionMap.get(permissionReq.getName());
		if (permission == null) {
			permission = new Permission();
			addPermissions.add(permission);
		} else {
			updatePermissions.add(permission);
		}
		permission.setAlias(permissionReq.getAlias());
		permission.setDisplay(permissionReq.getDisplay());
		permission.setName(permissionReq.getName());
		permission.setRemark(permissionReq.getRemark());
		permission.setType(permissionReq.getType());
		permission.setUrl(permissionReq.getUrl());
		permission.setSerial(permissionReq.getSerial());
		permission.setHide(permissionReq.getHide());
		permission.setTag(permissionReq.getTag());
		permission.setLevel(level);
		// level is a local copy, so the increment affects only this node's children, not its
		// siblings.
		level++;
		if (CollectionUtils.isEmpty(permissionReq.getChildren())) {
			permission.setLeaf(PermissionLeaf.YES.getType());
			return;
		}
		permission.setLeaf(PermissionLeaf.NO.getType());
		List<PermissionAddReq> childPermissions = permissionReq.getChildren();
		int serial = 0;
		for(PermissionAddReq child : childPermissions) {
			serial += intervalSerial;
			child.setSerial(serial);
			traverseTree(child, permissionNames, addPermissions, updatePermissions, permissionMap, level);
		}
	}
	
	/**
	 * Copies the supervisorId stamped on the request onto the reloaded row, then stamps this row's
	 * id onto each child. A name with no row ends the walk for that whole subtree, because its
	 * children are never visited.
	 */
	private void traverseRankTree(PermissionAddReq permissionReq,List<Permission> rankPermissions,Map<String, Permission> permissionMap) {
		Permission permission = permissionMap.get(permissionReq.getName());
		if (permission == null) {
			return ;
		}
		permission.setSupervisorId(permissionReq.getSupervisorId());
		rankPermissions.add(permission);
		List<PermissionAddReq> childPermissions = permissionReq.getChildren();
		if (CollectionUtils.isEmpty(childPermissions)) {
			return;
		}
		for(PermissionAddReq child : childPermissions) {
			child.setSupervisorId(permission.getId());
			traverseRankTree(child, rankPermissions, permissionMap);
		}
	}

	/**
	 * Validates the dto, loads the row by id and rejects a rename to a name another row already
	 * holds. Keeping the same name skips the lookup.
	 */
	@Override
	@Transactional(rollbackFor = Exception.class)
	public long editPermission(PermissionBaseDto dto) {
		doSaveBefore(dto);
		if (dto == null ||dto.getId() == null) {
			throw new PermissionException(PermissionErrorCode.PARAM_ERROR, "权限不存在");
		}
		Permission permission = permissionDao.getPermissionById(dto.getId());
		if (permission == null) {
			throw new PermissionException(PermissionErrorCode.PARAM_ERROR, "权限不存在");
		}
		if (StringUtils.isNotBlank(dto.getName()) && !permission.getName().equals(dto.getName())
				&& permissionDao.getPermissionByName(dto.getName()) != null) {
			throw new PermissionException(PermissionErrorCode.PARAM_ERROR, "权限已存在");
		}
		PermissionBaseDto.toPermission(dto,permission);
		permissionDao.update(permission);
		return permission.getId();
	}

	/**
	 * Inserts one node under an optional parent. doSaveBefore has already confirmed that the
	 * parent exists, so the parent lookup below finds it.
	 */
	@Override
	@Transactional(rollbackFor = Exception.class)
	public long addPermission(PermissionBaseDto dto) {
		doSaveBefore(dto);
		Permission permission = permissionDao.getPermissionByName(dto.getName());
		if (permission != null) {
			throw new PermissionException(PermissionErrorCode.PARAM_ERROR, "权限已存在");
		}
		permission = new Permission();
		permission.setName(dto.getName());
		permission.setAlias(dto.getAlias());
		permission.setDisplay(dto.getDisplay());
		permission.setHide(dto.getHide());
		permission.setRemark(dto.getRemark());
		permission.setType(dto.getType());
		permission.setLeaf(dto.getLeaf());
		permission.setUrl(dto.getUrl());
		permission.setSupervisorId(dto.getSupervisorId());
		permission.setHide(dto.getHide());
		permission.setTag(dto.getTag());
		// No parent means a root, with supervisorId 0 and the first level. Otherwise the level is
		// one deeper than the parent's; for example, a parent at level 2 gives level 3.
		if (dto.getSupervisorId() == null) {
			permission.setSupervisorId(0L);
			permission.setLevel(PermissionLevel.ONE.getLevel());
		} else {
			Permission superPermission = permissionDao.getPermissionById(dto.getSupervisorId());
			permission.setLevel(superPermission.getLevel() + 1);
			permission.setSupervisorId(superPermission.getId());
			// A leaf parent stops the tree, so it becomes a branch to show its new child.
			if (Objects.equals(superPermission.getLeaf(), PermissionLeaf.YES.getType())) {
				superPermission.setLeaf(PermissionLeaf.NO.getType());
				permissionDao.update(superPermission, "leaf");
			}
		}
		// Appends after the existing siblings under the same parent: if the highest sibling serial
		// is 30, the new node gets 40.
		int maxSerial = permissionDao.getMaxSerial(permission.getSupervisorId());
		permission.setSerial(maxSerial + intervalSerial);
		permissionDao.save(permission);
		return permission.getId();
	}
	
	/**
	 * Checks shared by add and edit. A non-blank name is required, and the hide, type and leaf
	 * codes are checked against their enums only when given. A given parent id must match a stored
	 * row. Any failure throws before anything is written.
	 */
	private void doSaveBefore(PermissionBaseDto dto) {
		if (StringUtils.isBlank(dto.getName())) {
			throw new PermissionException(PermissionErrorCode.PARAM_ERROR, "权限名称不能为空");
		}
		if (dto.getHide() != null && !PermissionShow.contains(dto.getHide())) {
			throw new PermissionException(PermissionErrorCode.PARAM_ERROR, "显示标识不存在");
		}
		if (dto.getType() != null && !PermissionType.contains(dto.getType())) {
			throw new PermissionException(PermissionErrorCode.PARAM_ERROR, "权限类型不存在");
		}
		if (dto.getLeaf() != null && !PermissionLeaf.contains(dto.getLeaf())) {
			throw new PermissionException(PermissionErrorCode.PARAM_ERROR, "叶子节点类型不存在");
		}
		if (dto.getSupervisorId() != null) {
			Permission superPermission = permissionDao.getPermissionById(dto.getSupervisorId());
			if (superPermission == null) {
				throw new PermissionException(PermissionErrorCode.PARAM_ERROR, "父权限不存在");
			}
		}
	}

	/**
	 * Soft delete: only the isDel flag is written, and only for a node with no children and no
	 * role using it. Because of the children check, a subtree must be removed from the bottom up.
	 */
	@Override
	@Transactional(rollbackFor=Exception.class)
	public long delPermission(long id) {
		Permission permission = permissionDao.getPermissionById(id);
		if (permission == null) {
			throw new PermissionException(PermissionErrorCode.PARAM_ERROR, "权限不存在");
		}
		long countChildren = permissionDao.countChildrenPermission(permission.getId());
		if (countChildren > 0) {
			throw new PermissionException(PermissionErrorCode.PARAM_ERROR, "权限有子权限，不能被删除");
		}
		long countRole = rolePermissionDao.countRoles(id);
		if (countRole > 0) {
			throw new PermissionException(PermissionErrorCode.PARAM_ERROR, "权限已有角色在使用，不能被删除");
		}
		permission.setIsDel(DeleteStatus.DELETED.getValue());
		permissionDao.update(permission,"isDel");
		return permission.getId();
	}

	/**
	 * Renumbers siblings in the order their ids appear in the separated string. For example,
	 * "7,3,5" gives node 7 serial 10, node 3 serial 20 and node 5 serial 30.
	 */
	@Override
	@Transactional(rollbackFor=Exception.class)
	public void changeOrder(long superId, String permissionIds) {
		if (StringUtils.isBlank(permissionIds)) {
			throw new PermissionException(PermissionErrorCode.PARAM_ERROR, "权限不存在");
		}
		List<String> idsstr = BaseUtils.strToList(permissionIds,PermissionConf.ID_SPLIT);
		if (CollectionUtils.isEmpty(idsstr)) {
			return;
		}
		List<Long> ids = Lists.newArrayList();
		for (String idstr : idsstr) {
			// A non-numeric token makes parseLong throw NumberFormatException, which also rolls
			// the transaction back.
			ids.add(Long.parseLong(idstr));
		}
		List<Permission> permissions = permissionDao.getPermissionByIds(ids);
		if (CollectionUtils.isEmpty(permissions)) {
			throw new PermissionException(PermissionErrorCode.PARAM_ERROR, "权限不存在");
		}
		// A count mismatch, such as an id with no stored row, is rejected the same way as an empty
		// result.
		if (permissions.size() != ids.size()) {
			throw new PermissionException(PermissionErrorCode.PARAM_ERROR, "权限不存在");
		}
		int serial = 0;
		Map<Long, Permission> permissionMap = BaseUtils.listToMap(permissions, "id");
		for (Long id : ids) {
			Permission permission = permissionMap.get(id);
			serial += intervalSerial;
			// Every listed node must be a direct child of superId. This check runs before any row
			// is written, so one stray id leaves all serials unchanged.
			if (permission.getSupervisorId() != superId) {
				throw new PermissionException(PermissionErrorCode.PARAM_ERROR, "子权限不存在");
			}
			permission.setSerial(serial);
		}
		for(Permission permission : permissions) {
			permissionDao.update(permission,"serial");
		}
	}
	

	/**
	 * Loads the filtered flat list once and builds each root's subtree from it in memory. Passing
	 * null as the chosen ids means no node is marked.
	 */
	@Override
	@Transactional(readOnly=true)
	public List<PermissionDto> getPermissionDtosTree(PermissionShow permissionShow) {
		List<PermissionDto> dtos = Lists.newArrayList();
		List<Permission> allPermissions = permissionDao.getAllPermission(permissionShow);
		if (CollectionUtils.isEmpty(allPermissions)) {
			return dtos;
		}
		List<Permission> topPermissions = permissionDao.getPermissionByLevel(PermissionLevel.ONE.getLevel(),permissionShow);
		if (CollectionUtils.isEmpty(topPermissions)) {
			return dtos;
		}
		for (Permission permission : topPermissions) {
			PermissionDto dto = PermissionDto.toDto(permission);
			recursiveTree(dto, allPermissions,null);
			dtos.add(dto);
		}
		return dtos;
	}

	/**
	 * Builds the child tree of the given node; nodes whose id is in hasPermissions (may be null) are marked as chosen.
	 */
	private void recursiveTree(PermissionDto permission, List<Permission> allPermissions,List<Long> hasPermissions) {
		if (hasPermissions != null && hasPermissions.contains(permission.getId())) {
			permission.setChoose(1);
		}
		// Leaf nodes return here and skip the scan of allPermissions.
		if (permission.getLeaf() == PermissionLeaf.YES.getType()) {
			return ;
		}
		// The full list is scanned again for every non-leaf node, so the cost grows with the
		// number of nodes times the list size.
		List<Permission> childPermissions = Lists.newArrayList();
		for (Permission apermission : allPermissions) {
			if (apermission.getSupervisorId() == permission.getId()) {
				childPermissions.add(apermission);
			}
		}
		for(Permission child : childPermissions) {
			PermissionDto dto = PermissionDto.toDto(child);
			dto.setSupervisorId(permission.getId());
			// grandpaId is this node's own parent, which sits two levels above the child.
			dto.setGrandpaId(permission.getSupervisorId());
			recursiveTree(dto, allPermissions,hasPermissions);
			permission.getChildren().add(dto);
		}
	}

	/**
	 * Returns only the direct children of supervisorId, each mapped to a DTO, and an empty list
	 * when there are none.
	 */
	@Override
	@Transactional(readOnly=true)
	public List<PermissionDto> getChildrenPermissions(long supervisorId,PermissionShow permissionShow) {
		List<Permission> childrenPermissions = permissionDao.getChildrenPermissions(supervisorId,permissionShow);
		if (CollectionUtils.isEmpty(childrenPermissions)) {
			return Lists.newArrayList();
		}
		List<PermissionDto> dtos = Lists.newArrayList();
		for(Permission permission : childrenPermissions) {
			PermissionDto dto = PermissionDto.toDto(permission);
			dtos.add(dto);
		}
		return dtos;
	}
}
