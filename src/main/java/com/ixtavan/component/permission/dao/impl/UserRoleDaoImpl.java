/*
 * Reads and soft-deletes rows of the user_role table, which link users to roles. Queries go
 * through the inherited SQL builder, and deletes go through named-parameter JDBC updates. Every
 * query filters on isDel equal to the NORMAL value, so rows the delete methods mark DELETED drop
 * out of all later reads. No method here removes rows; deletes only rewrite is_del. The two map
 * methods run the same IN query over batches of ids and then group the combined rows into id-to-id
 * lists.
 */
package com.ixtavan.component.permission.dao.impl;

import com.ixtavan.component.permission.dao.UserRoleDao;
import com.ixtavan.component.permission.enums.DeleteStatus;
import com.ixtavan.component.permission.po.Role;
import com.ixtavan.component.permission.po.UserRole;
import com.ixtavan.tianxiao.sqlbuilder.SingleSqlBuilder;
import com.ixtavan.tianxiao.sqlbuilder.support.JdbcTemplateDaoSupport;
import com.ixtavan.tianxiao.util.CollectorUtil;
import com.ixtavan.tianxiao.util.query.BatchQueryCallback;
import com.ixtavan.tianxiao.util.query.BatchQueryTemplate;
import com.ixtavan.tianxiao.util.query.ListBatchQueryTemplate;
import com.google.common.base.Function;
import com.google.common.base.Preconditions;
import com.google.common.collect.Maps;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang3.StringUtils;
import org.springframework.stereotype.Repository;
import org.springframework.util.CollectionUtils;

/*
 *
 * user_role的数据访问对象
 */
@Repository
public class UserRoleDaoImpl extends JdbcTemplateDaoSupport<UserRole> implements UserRoleDao {

    /**
     *
     * 根据userId查询对应用户角色关联
     *
     */
    @Override
    public List<UserRole> queryUserRoles(Long userId) {
        // userId must be non-null and positive, or Preconditions throws IllegalArgumentException
        // before any SQL is built.
        Preconditions.checkArgument(userId != null && userId > 0, "userId is illegal");
        SingleSqlBuilder<UserRole> builder = createSqlBuilder();
        builder.eq("userId", userId);
        builder.eq("isDel", DeleteStatus.NORMAL.getValue());
        return queryList(builder);
    }

    @Override
    public UserRole getUserDefaultRole(Long userId) {
        Preconditions.checkArgument(userId != null && userId > 0, "userId is illegal");
        SingleSqlBuilder<UserRole> builder = createSqlBuilder();
        builder.eq("userId", userId);
        // Only one row is fetched, so the ordering below decides which active assignment comes
        // back.
        builder.setMaxSize(1);
        builder.eq("isDel", DeleteStatus.NORMAL.getValue());
        // Sorting descending on default and then on updateTime returns the row with the largest
        // default value, with ties going to the newest update. For example, rows (default 0,
        // newer) and (default 1, older) yield the second.
        builder.desc("default", "updateTime");
        return uniqueResult(builder);
    }

    /**
     *
     * 根据用户id 删除用户和角色的对应关系
     *
     */
    @Override
    public void deleteUserRole(Long userId) {
        StringBuffer sql = new StringBuffer();
        // The DELETED code is concatenated into the SQL text while ids are bound as named
        // parameters. This sets is_del on every row of the user, whatever its current status.
        sql.append("update virgo.user_role set is_del = " + DeleteStatus.DELETED.getValue());
        sql.append(" where user_id=:userId");
        Map<String, Object> params = Maps.newHashMap();
        params.put("userId", userId);
        getNamedJdbcTemplate().update(sql.toString(), params);

    }

    @Override
    public Map<Long, List<Long>> queryUserRolesMap(Collection<Long> userIds) {
        // The callback receives subsets of the given ids, and the lists it returns are combined
        // into the single list below.
        BatchQueryTemplate<Long, List<UserRole>> batch = new ListBatchQueryTemplate<Long, UserRole>(); // 执行批量查询

        List<UserRole> list = batch.batchQuery(userIds, new BatchQueryCallback<Long, List<UserRole>>() { // 设置查询回调操作
            @Override
            public List<UserRole> doQuery(Collection<Long> batchUserIds) {
                // Only userId and roleId are selected, because the grouping below reads nothing
                // else.
                SingleSqlBuilder<UserRole> builder = createSqlBuilder("userId", "roleId"); // 构造SQL
                builder.in("userId", batchUserIds);
                builder.eq("isDel", DeleteStatus.NORMAL.getValue());
                return queryList(builder); // 单个批量查询操作
            }
        });

        // The rows are grouped into userId to list of roleIds. For example, rows (1,10), (1,11)
        // and (2,10) give {1:[10,11], 2:[10]}.
        return CollectorUtil.group(list, new Function<UserRole, Long>() {
            @Override
            public Long apply(UserRole userRole) {
                return userRole.getUserId(); // 声明分组关键字段
            }
        }, new Function<UserRole, Long>() {
            @Override
            public Long apply(UserRole userRole) {
                return userRole.getRoleId(); // 声明分组内容字段
            }
        });
    }

    @Override
    public Map<Long, List<Long>> queryRoleUserMap(Collection<Long> roleIds) {
        BatchQueryTemplate<Long, List<UserRole>> batch = new ListBatchQueryTemplate<Long, UserRole>(); // 执行批量查询

        List<UserRole> list = batch.batchQuery(roleIds, new BatchQueryCallback<Long, List<UserRole>>() { // 设置查询回调操作
            @Override
            public List<UserRole> doQuery(Collection<Long> batchRoleIds) {
                SingleSqlBuilder<UserRole> builder = createSqlBuilder("userId", "roleId"); // 构造SQL
                builder.in("roleId", batchRoleIds);
                builder.eq("isDel", DeleteStatus.NORMAL.getValue());
                return queryList(builder); // 单个批量查询操作
            }
        });

        // This is the inverse grouping of queryUserRolesMap, roleId to list of userIds. For
        // example, rows (1,10) and (2,10) give {10:[1,2]}.
        return CollectorUtil.group(list, new Function<UserRole, Long>() {
            @Override
            public Long apply(UserRole userRole) {
                return userRole.getRoleId(); // 声明分组关键字段
            }
        }, new Function<UserRole, Long>() {
            @Override
            public Long apply(UserRole userRole) {
                return userRole.getUserId(); // 声明分组内容字段
            }
        });
    }

    /**
     *
     * 查询这个用户拥有的角色Id列表
     *
     */
    @Override
    public List<Long> queryUserRoleIds(Long userId) {
        Preconditions.checkArgument(userId != null && userId > 0, "userId is illegal");
        SingleSqlBuilder<UserRole> builder = createSqlBuilder("roleId");
        builder.eq("userId", userId);
        builder.eq("isDel", DeleteStatus.NORMAL.getValue());
        // The single selected roleId column is mapped straight to Long values rather than to
        // UserRole objects.
        return queryForList(builder, Long.class);
    }

    /**
     *
     * 保存用户角色列表
     *
     *
     */
    @Override
    public void saveUserRoles(long userId, List<Role> roles) {
        // A null or empty roles list is rejected, even though the message names roleIds.
        Preconditions.checkArgument(!CollectionUtils.isEmpty(roles), "roleIds is empty");
        List<UserRole> userroles = new ArrayList<UserRole>();
        // Each Role becomes one new UserRole. Its name is copied into roleName, which
        // queryUserRolebyRoleName later matches exactly, so that lookup sees the name as it was at
        // save time.
        for (Role role : roles) {
            UserRole userrole = new UserRole();
            userrole.setUserId(userId);
            userrole.setRoleId(role.getId());
            userrole.setRoleName(role.getName());
            // Each row gets its own timestamp here, and getUserDefaultRole orders on this
            // updateTime.
            userrole.setUpdateTime(new Date());
            userroles.add(userrole);
        }
        saveAll(userroles, false);
    }

    /**
     *
     * 根据角色Id 查询对应用户
     *
     */
    @Override
    public List<UserRole> queryUserByRoleId(Long roleId) {
        Preconditions.checkArgument(roleId != null && roleId > 0, "roleId is illegal");
        SingleSqlBuilder<UserRole> builder = createSqlBuilder();
        builder.eq("roleId", roleId);
        builder.eq("isDel", DeleteStatus.NORMAL.getValue());
        return queryList(builder);
    }

    /**
     *
     * 删除用户和角色的对应关系
     *
     */
    @Override
    public void deleteUserRoles(long userId, List<Long> roleIds) {
        // An empty list is rejected because the named roleIds parameter is expanded into the IN
        // clause, and with no ids it would have nothing to put inside in().
        Preconditions.checkArgument(!CollectionUtils.isEmpty(roleIds), "roleIds is empty");
        StringBuffer sql = new StringBuffer();
        sql.append("update virgo.user_role set is_del = " + DeleteStatus.DELETED.getValue());
        // Only the listed roles of this one user are marked deleted; the user's other links stay
        // active.
        sql.append(" where role_id in(:roleIds ) and user_id=:userId");
        Map<String, Object> params = Maps.newHashMap();
        params.put("roleIds", roleIds);
        params.put("userId", userId);
        getNamedJdbcTemplate().update(sql.toString(), params);
    }

    /**
     *
     * 根据角色Id删除用户和角色的对应关系
     *
     */
    @Override
    public void deleteByRoleId(long roleId) {
        StringBuffer sql = new StringBuffer();
        sql.append("update virgo.user_role set is_del = " + DeleteStatus.DELETED.getValue());
        // Every user's link to this role is marked deleted in a single update.
        sql.append(" where role_id = :roleId");
        Map<String, Long> params = Maps.newHashMap();
        params.put("roleId", roleId);
        getNamedJdbcTemplate().update(sql.toString(), params);
    }

    /**
     *
     *
     * 通过角色id列表查询对应用户角色关联
     *
     */
    @Override
    public List<UserRole> queryUserRoleByRoles(Collection<Long> roleIds) {
        // A null or empty id collection is rejected before the IN query is built.
        Preconditions.checkArgument(!CollectionUtils.isEmpty(roleIds), "roleIds is empty");
        SingleSqlBuilder<UserRole> builder = createSqlBuilder();
        builder.in("roleId", roleIds);
        builder.eq("isDel", DeleteStatus.NORMAL.getValue());
        return queryList(builder);
    }

    @Override
    public List<UserRole> queryUserRolebyRoleName(String roleName) {
        // A blank or null name throws IllegalArgumentException, and matching is exact equality on
        // the stored roleName.
        Preconditions.checkArgument(StringUtils.isNotBlank(roleName), "角色名称不能为空");
        SingleSqlBuilder<UserRole> builder = createSqlBuilder();
        builder.eq("roleName", roleName);
        builder.eq("isDel", DeleteStatus.NORMAL.getValue());
        return queryList(builder);
    }

    @Override
    public List<UserRole> queryUserRolebyUserAndRoles(Long userId, Collection<Long> roleIds) {
        // userId only has to be non-null here, unlike the positive check in the single-user
        // lookups above, and roleIds must be non-empty.
        Preconditions.checkArgument(userId != null, "userId is null");
        Preconditions.checkArgument(!CollectionUtils.isEmpty(roleIds), "roleIds is empty");
        SingleSqlBuilder<UserRole> builder = createSqlBuilder();
        builder.eq("userId", userId);
        builder.in("roleId", roleIds);
        builder.eq("isDel", DeleteStatus.NORMAL.getValue());
        return queryList(builder);
    }

}
