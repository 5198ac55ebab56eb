/*
 * Shared base for the integration tests. A static initializer starts one context through
 * PermissionExample.start and dataSource, so every subclass in the JVM shares the same beans. A
 * JdbcTemplate on the same DataSource lets tests set up and inspect rows directly. Tests get
 * controllers through bean, build requests with role, and check stored state with count,
 * permissionId and find.
 */
package com.ixtavan.component.permission;

import com.ixtavan.component.permission.dto.PermissionDto;
import com.ixtavan.component.permission.dto.RoleInfoRequestDto;
import com.ixtavan.component.permission.example.PermissionExample;

import java.util.List;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.springframework.context.annotation.AnnotationConfigApplicationContext;
import org.springframework.jdbc.core.JdbcTemplate;

/**
 * Starts the component once on database virgo, as a caller does, and empties its tables around
 * each test; the ext rows of the schema stay.
 */
abstract class JobsTestBase {

    static final AnnotationConfigApplicationContext CONTEXT;

    static final JdbcTemplate JDBC;

    static {
        try {
            CONTEXT = PermissionExample.start(PermissionExample.dataSource());
        } catch (Exception e) {
            // Rethrowing makes class initialization fail, so the subclass's tests cannot run at
            // all rather than running on a null context.
            throw new IllegalStateException(e);
        }
        // Uses the DataSource bean from the context, so direct queries reach the same database as
        // the controllers.
        JDBC = new JdbcTemplate(CONTEXT.getBean(javax.sql.DataSource.class));
    }

    static <T> T bean(Class<T> type) {
        return CONTEXT.getBean(type);
    }

    /**
     * Running both before and after each test means every test starts with empty tables and leaves
     * nothing behind.
     */
    @BeforeEach
    @AfterEach
    void emptyTables() {
        for (String table : new String[] {"permission", "role", "role_ext", "role_permission", "user_role"}) {
            JDBC.execute("TRUNCATE TABLE " + table);
        }
    }

    static RoleInfoRequestDto role(Long id, String name, String permissions, String extNames) {
        RoleInfoRequestDto role = new RoleInfoRequestDto();
        role.setId(id);
        role.setName(name);
        role.setRemark("remark of " + name);
        role.setPermissions(permissions);
        role.setExtNames(extNames);
        return role;
    }

    static long count(String sqlWhere, Object... args) {
        // sqlWhere is a table name, optionally followed by a WHERE clause, for example count("role
        // WHERE is_del = ?", 0).
        return JDBC.queryForObject("SELECT COUNT(*) FROM " + sqlWhere, Long.class, args);
    }

    static long permissionId(String name) {
        // queryForObject throws if no live row, or more than one live row, has that name, so a
        // test fails at once on a missing or duplicated permission.
        return JDBC.queryForObject("SELECT id FROM permission WHERE name = ? AND is_del = 0", Long.class, name);
    }

    static PermissionDto find(List<PermissionDto> tree, String name) {
        for (PermissionDto node : tree) {
            // Depth-first search that checks each node before its subtree and returns the first
            // node with the name, or null if none matches.
            PermissionDto found = name.equals(node.getName()) ? node : find(node.getChildren(), name);
            if (found != null) {
                return found;
            }
        }
        return null;
    }
}
