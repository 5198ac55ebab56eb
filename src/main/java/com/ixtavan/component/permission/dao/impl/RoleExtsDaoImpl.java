/*
 * Implements RoleExtsDao over RoleExt rows that pair a roleId with an extId. None of its queries
 * has an isDel condition. deleteByRole removes rows through delByCondition with a condition map
 * holding only roleId. The check and listing methods match roles with IN and match ext values with
 * equality or IN.
 */
package com.ixtavan.component.permission.dao.impl;

import com.ixtavan.component.permission.dao.RoleExtsDao;
import com.ixtavan.component.permission.po.RoleExt;
import com.ixtavan.tianxiao.sqlbuilder.SingleSqlBuilder;
import com.ixtavan.tianxiao.sqlbuilder.support.JdbcTemplateDaoSupport;
import com.google.common.base.Preconditions;
import com.google.common.collect.Maps;

import java.util.Collection;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.springframework.stereotype.Repository;
import org.springframework.util.CollectionUtils;

@Repository
public class RoleExtsDaoImpl extends JdbcTemplateDaoSupport<RoleExt> implements RoleExtsDao {

    @Override
    public void deleteByRole(long roleId) {
        Map<String, Object> params = Maps.newHashMap();
        params.put("roleId", roleId);
        delByCondition(params);
    }

    
    @Override
    public List<RoleExt> getRoleExtByRole(long roleId) {
        SingleSqlBuilder<RoleExt> builder = this.createSqlBuilder();

        builder.eq("roleId", roleId);

        return queryList(builder);
    }

    
    @Override
    public List<RoleExt> getRoleExtByRoles(Set<Long> roleIds) {
        SingleSqlBuilder<RoleExt> builder = this.createSqlBuilder();

        builder.in("roleId", roleIds);

        return queryList(builder);
    }

    @Override
    public List<RoleExt> getRoleExtByExtId(long extId) {
        SingleSqlBuilder<RoleExt> builder = this.createSqlBuilder();

        builder.eq("extId", extId);

        return queryList(builder);
    }

    @Override
    public boolean isTypeRole(List<Long> roleId, int type) {
        // Spring's CollectionUtils.isEmpty treats null and empty alike, so either one raises an
        // IllegalArgumentException with this message before any SQL is built.
        Preconditions.checkArgument(!CollectionUtils.isEmpty(roleId), "roleId is empty");

        SingleSqlBuilder<RoleExt> builder = this.createSqlBuilder();
        builder.in("roleId", roleId);
        // The type argument is compared with extId, so it must be an ext id value. Example: roles
        // 4 and 5 with type 2 return true when either role has a link row whose extId is 2.
        builder.eq("extId", type);

        List<RoleExt> roleExts = queryList(builder);
        if (!CollectionUtils.isEmpty(roleExts)) {
            return true;
        }

        return false;
    }

    /**
     * Returns the matching rows rather than a boolean, so callers can see which role holds which
     * ext value.
     */
    @Override
    public List<RoleExt> hasRoleType(Collection<Long> roleIds, Collection<Integer> roleTypes) {
        SingleSqlBuilder<RoleExt> builder = this.createSqlBuilder();

        builder.in("roleId", roleIds);
        builder.in("extId", roleTypes);

        return queryList(builder);
    }

    @Override
    public List<RoleExt> getRoleByExtIds(Collection<Integer> extIds) {
        SingleSqlBuilder<RoleExt> builder = this.createSqlBuilder();

        builder.in("extId", extIds);

        return queryList(builder);
    }

}
