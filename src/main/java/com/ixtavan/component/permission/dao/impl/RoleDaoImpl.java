/*
 * Implements RoleDao with SingleSqlBuilder queries run through JdbcTemplateDaoSupport. Every query
 * adds isDel equal to DeleteStatus.NORMAL, so soft-deleted roles are invisible to lookups,
 * listings, the id filter and the name check.
 */
package com.ixtavan.component.permission.dao.impl;

import com.ixtavan.component.permission.dao.RoleDao;
import com.ixtavan.component.permission.enums.DeleteStatus;
import com.ixtavan.component.permission.po.Role;
import com.ixtavan.tianxiao.sqlbuilder.SingleSqlBuilder;
import com.ixtavan.tianxiao.sqlbuilder.bean.impl.MatchMode;
import com.ixtavan.tianxiao.sqlbuilder.dto.PageDto;
import com.ixtavan.tianxiao.sqlbuilder.support.JdbcTemplateDaoSupport;

import java.util.Collection;
import java.util.List;

import org.apache.commons.lang3.StringUtils;
import org.springframework.stereotype.Repository;

@Repository
public class RoleDaoImpl extends JdbcTemplateDaoSupport<Role> implements RoleDao {

    @Override
    public Role queryRoleById(long id, String... queryProp) {
        SingleSqlBuilder<Role> builder = this.createSqlBuilder(queryProp);

        builder.eq("id", id);
        builder.eq("isDel", DeleteStatus.NORMAL.getValue());

        return uniqueResult(builder);
    }

    
    @Override
    public List<Long> getRoleIds(Collection<Long> ids) {
        // Selecting only "id" lets queryForList map each row straight to a Long. The result keeps
        // just the input ids that exist and are not deleted. Example: for ids 3, 7 and 9 where 7
        // is deleted, it returns 3 and 9.
        SingleSqlBuilder<Role> builder = this.createSqlBuilder("id");

        builder.eq("isDel", DeleteStatus.NORMAL.getValue());
        builder.in("id", ids);

        return queryForList(builder, Long.class);
    }

    
    @Override
    public List<Role> getRoleList(String name, PageDto page) {
        SingleSqlBuilder<Role> builder = this.createSqlBuilder();

        builder.eq("isDel", DeleteStatus.NORMAL.getValue());
        // isNotBlank skips null, empty and whitespace-only names; any other name matches anywhere
        // inside the role name. A null page returns every matching row, newest createTime first.
        if (StringUtils.isNotBlank(name)) {
            builder.like("name", name, MatchMode.ANYWHERE);
        }
        if (page != null) {
            builder.setPage(page);
        }
        builder.desc("createTime");
        return queryList(builder);
    }

    @Override
    public boolean isExistByName(String name) {
        SingleSqlBuilder<Role> builder = this.createSqlBuilder();

        builder.eq("name", name);
        builder.eq("isDel", DeleteStatus.NORMAL.getValue());

        // The count SQL runs directly on the named-parameter template with the builder's collected
        // condition values. Any positive count means a live role already has that name.
        Long count = getNamedJdbcTemplate().queryForObject(builder.toCountSql(), builder.collectConditionValue(), Long.class);

        if (count > 0) {
            return true;
        }
        return false;
    }

    
    @Override
    public Role getByName(String name) {
        SingleSqlBuilder<Role> builder = this.createSqlBuilder();

        builder.eq("isDel", DeleteStatus.NORMAL.getValue());
        builder.eq("name", name);

        return uniqueResult(builder);
    }

    
    @Override
    public List<Role> getAllRoles(String... queryProp) {
        SingleSqlBuilder<Role> builder = this.createSqlBuilder();

        builder.eq("isDel", DeleteStatus.NORMAL.getValue());

        return queryList(builder);
    }

}
