/*
 * Tests the DAOs and service that link users to roles, and the lookups built on those links for
 * roles, exts and permissions. Before each test, the permission course (type 0) is saved with
 * children course.add and course.list (type 1), along with student. Then role teacher gets course
 * and course.add with ext names ADVISER and SENATE, and role master gets student with MASTER. Each
 * test links user ids to these roles with saveUserRoles and reads them back through UserRoleDao,
 * RoleExtsDao, ExtDao, PermissionDao, RolePermissionDao and UserRoleService.
 */
package com.ixtavan.component.permission;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.ixtavan.component.permission.controller.PermissionController;
import com.ixtavan.component.permission.dao.ExtDao;
import com.ixtavan.component.permission.dao.PermissionDao;
import com.ixtavan.component.permission.dao.RoleDao;
import com.ixtavan.component.permission.dao.RoleExtsDao;
import com.ixtavan.component.permission.dao.RolePermissionDao;
import com.ixtavan.component.permission.dao.UserRoleDao;
import com.ixtavan.component.permission.enums.RoleType;
import com.ixtavan.component.permission.po.Ext;
import com.ixtavan.component.permission.po.Permission;
import com.ixtavan.component.permission.po.RoleExt;
import com.ixtavan.component.permission.po.RolePermission;
import com.ixtavan.component.permission.po.UserRole;
import com.ixtavan.component.permission.service.RoleService;
import com.ixtavan.component.permission.service.UserRoleService;

import java.util.Collection;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.function.Function;
import java.util.stream.Collectors;
import java.util.stream.LongStream;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

class UserRoleJobsTest extends JobsTestBase {

    final UserRoleDao userRoles = bean(UserRoleDao.class);

    final RoleDao roleDao = bean(RoleDao.class);

    long teacher;

    long master;

    @BeforeEach
    void saveRoles() throws Exception {
        bean(PermissionController.class).addPermissions("[{\"name\":\"course\",\"type\":0,\"children\":"
                + "[{\"name\":\"course.add\",\"type\":1},{\"name\":\"course.list\",\"type\":1}]},{\"name\":\"student\"}]");
        RoleService roles = bean(RoleService.class);
        teacher = roles.saveRole(role(null, "teacher", permissionId("course") + "," + permissionId("course.add"),
                "ADVISER,SENATE"), 1, "", true);
        master = roles.saveRole(role(null, "master", "" + permissionId("student"), "MASTER"), 1, "", true);
    }

    /**
     * Collects one property of each item into a set, so a check ignores order and duplicates.
     */
    static <T> Set<Object> set(Collection<T> list, Function<T, Object> property) {
        return list.stream().map(property).collect(Collectors.toSet());
    }

    @Test
    void linksUsersToRolesAndReadsThemBack() {
        // User 7 gets both roles and user 501 gets teacher only.
        userRoles.saveUserRoles(7, List.of(roleDao.getByName("teacher"), roleDao.getByName("master")));
        userRoles.saveUserRoles(501, List.of(roleDao.getByName("teacher")));

        assertEquals(Set.of(teacher, master), set(userRoles.queryUserRoles(7L), UserRole::getRoleId));
        assertEquals(Set.of("teacher", "master"), set(userRoles.queryUserRoles(7L), UserRole::getRoleName));
        assertEquals(Set.of(teacher, master), Set.copyOf(userRoles.queryUserRoleIds(7L)));
        // Of the 600 ids asked for, only users with links come back as keys. Each user's role list
        // is compared in order, teacher before master.
        assertEquals(Map.of(7L, List.of(teacher, master), 501L, List.of(teacher)),
                userRoles.queryUserRolesMap(LongStream.rangeClosed(1, 600).boxed().collect(Collectors.toList())));
        // Role 999 has no users, so it gets no key.
        assertEquals(Map.of(teacher, List.of(7L, 501L), master, List.of(7L)),
                userRoles.queryRoleUserMap(List.of(teacher, master, 999L)));
        assertEquals(Set.of(7L, 501L), set(userRoles.queryUserByRoleId(teacher), UserRole::getUserId));
        // Three links exist in all: user 7 with teacher, user 7 with master, and user 501 with
        // teacher.
        assertEquals(3, userRoles.queryUserRoleByRoles(Set.of(teacher, master)).size());
        assertEquals(Set.of(7L, 501L), set(userRoles.queryUserRolebyRoleName("teacher"), UserRole::getUserId));
        // Only the listed roles that user 7 actually holds are returned, so 999 is dropped.
        assertEquals(Set.of(master), set(userRoles.queryUserRolebyUserAndRoles(7L, List.of(master, 999L)),
                UserRole::getRoleId));
    }

    @Test
    void theDefaultRoleIsTheHighestDefaultThenTheNewest() {
        userRoles.saveUserRoles(7, List.of(roleDao.getByName("teacher"), roleDao.getByName("master")));
        // Makes teacher's link older than master's.
        JDBC.update("UPDATE user_role SET update_time = IF(role_id = ?, '2020-01-01', '2021-01-01')", teacher);
        // With no link flagged as default, the most recently updated link wins.
        assertEquals(master, userRoles.getUserDefaultRole(7L).getRoleId());
        // The default flag outranks a newer update, and `default` is quoted because it is a
        // reserved word in SQL.
        JDBC.update("UPDATE user_role SET `default` = 1 WHERE role_id = ?", teacher);
        assertEquals(teacher, userRoles.getUserDefaultRole(7L).getRoleId());
        // A user with no links has no default role, so the result is null.
        assertNull(userRoles.getUserDefaultRole(8L));
    }

    @Test
    void illegalIdsAndEmptyListsAreRefused() {
        // Each call passes an id of 0, below 0 or null, an empty list, or a blank name.
        List<Runnable> calls = List.of(() -> userRoles.queryUserRoles(0L), () -> userRoles.queryUserRoleIds(null),
                () -> userRoles.getUserDefaultRole(-1L), () -> userRoles.queryUserByRoleId(0L),
                () -> userRoles.saveUserRoles(7, List.of()), () -> userRoles.deleteUserRoles(7, List.of()),
                () -> userRoles.queryUserRoleByRoles(Set.of()), () -> userRoles.queryUserRolebyRoleName(" "),
                () -> userRoles.queryUserRolebyUserAndRoles(null, List.of(teacher)),
                () -> userRoles.queryUserRolebyUserAndRoles(7L, List.of()),
                () -> bean(RoleExtsDao.class).isTypeRole(List.of(), 1));
        for (Runnable call : calls) {
            assertThrows(IllegalArgumentException.class, call::run);
        }
    }

    @Test
    void unlinkingMarksTheLinksDeleted() {
        userRoles.saveUserRoles(7, List.of(roleDao.getByName("teacher"), roleDao.getByName("master")));
        userRoles.saveUserRoles(8, List.of(roleDao.getByName("teacher"), roleDao.getByName("master")));
        userRoles.saveUserRoles(9, List.of(roleDao.getByName("master")));

        // Removes only teacher from user 7.
        userRoles.deleteUserRoles(7, List.of(teacher));
        assertEquals(List.of(master), userRoles.queryUserRoleIds(7L));
        // Removes every role of user 8.
        userRoles.deleteUserRole(8L);
        assertEquals(List.of(), userRoles.queryUserRoles(8L));
        // Unlinks master from every user, so user 9 is left with nothing.
        userRoles.deleteByRoleId(master);
        assertEquals(List.of(), userRoles.queryUserByRoleId(master));
        assertEquals(List.of(), userRoles.queryUserRoleIds(9L));
        // All five links are still rows, and every one is marked deleted.
        assertEquals(5, count("user_role"));
        assertEquals(5, count("user_role WHERE is_del = 1"));
    }

    @Test
    void usersOfAPositionAndPermissionsOfAUser() {
        userRoles.saveUserRoles(7, List.of(roleDao.getByName("teacher")));
        userRoles.saveUserRoles(8, List.of(roleDao.getByName("teacher"), roleDao.getByName("master")));
        UserRoleService service = bean(UserRoleService.class);

        assertTrue(service.isExtUser(7, "SENATE"));
        assertFalse(service.isExtUser(7, "MASTER"));
        // FINANCE is a known ext that no role holds, and NOBODY is not an ext at all. Both give
        // false or empty instead of an error.
        assertFalse(service.isExtUser(7, "FINANCE"));
        assertFalse(service.isExtUser(7, "NOBODY"));
        assertEquals(Set.of(7L, 8L), service.getUsersByExt("ADVISER"));
        assertEquals(Set.of(), service.getUsersByExt("FINANCE"));
        assertEquals(Set.of(), service.getUsersByExt("NOBODY"));

        // A user's permissions are the union of the names their roles hold. course.list belongs to
        // no role, so it never appears.
        assertEquals(Set.of("course", "course.add"), service.queryUserPermission(7L));
        assertEquals(Set.of("course", "course.add", "student"), service.queryUserPermission(8L));
    }

    @Test
    void lookupsByPositionNameIdAndParent() {
        RoleExtsDao roleExts = bean(RoleExtsDao.class);
        // True when any listed role holds the ext type. The unknown id 999 does not prevent a
        // match.
        assertTrue(roleExts.isTypeRole(List.of(teacher, 999L), RoleType.SENATE.getType()));
        assertFalse(roleExts.isTypeRole(List.of(teacher), RoleType.MASTER.getType()));
        // Keeps the links whose ext id is among the given ones. Between them, teacher and master
        // hold 2 and 3 but not 5.
        assertEquals(Set.of(2L, 3L), set(roleExts.hasRoleType(List.of(teacher, master), List.of(2, 3, 5)),
                RoleExt::getExtId));
        assertEquals(Set.of(teacher, master), set(roleExts.getRoleByExtIds(List.of(3, 4)), RoleExt::getRoleId));

        ExtDao exts = bean(ExtDao.class);
        assertEquals("SYSTEM", exts.getAdminExt().getName());
        assertEquals("教务", exts.getExtByName("SENATE").getDisplay());
        assertNull(exts.getExtByName("NOBODY"));
        // Unknown names are skipped, so only the ids of the two known exts come back.
        assertEquals(Set.of(8L, 9L), set(exts.getExtsByNames(List.of("FINANCE", "RECEPTION", "NOBODY")), Ext::getId));

        bean(RoleService.class).deleteRole(master, 1, "");
        // Ids of deleted or unknown roles are dropped.
        assertEquals(List.of(teacher), roleDao.getRoleIds(List.of(teacher, master, 999L)));
        assertEquals(teacher, roleDao.getByName("teacher").getId());
        // A deleted role is not found by name.
        assertNull(roleDao.getByName("master"));

        long course = permissionId("course");
        long add = permissionId("course.add");
        PermissionDao permissions = bean(PermissionDao.class);
        // Given ids, only children of course among them match, so course itself is dropped.
        assertEquals(Set.of(add), set(permissions.getPermissionByIds(List.of(add, course), course, 1, 1),
                Permission::getId));
        // An empty id list does not filter by id, so every child of course matches.
        assertEquals(Set.of(add, permissionId("course.list")), set(permissions.getPermissionByIds(List.of(), course, 1, 1),
                Permission::getId));
        // With 0 as the last argument, no child of course matches.
        assertEquals(List.of(), permissions.getPermissionByIds(List.of(), course, 1, 0));

        RolePermissionDao rolePermissions = bean(RolePermissionDao.class);
        assertEquals(Set.of(teacher), set(rolePermissions.getRolePermission(List.of(teacher, master), add),
                RolePermission::getRoleId));
        // master does not hold course.add, so nothing is returned.
        assertEquals(List.of(), rolePermissions.getRolePermission(List.of(master), add));
        // An empty role list does not filter by role, so the one role holding course, teacher, is
        // returned.
        assertEquals(1, rolePermissions.getRolePermission(List.of(), course).size());
    }

    @Test
    void roleTypesByCode() {
        assertEquals(RoleType.CONSULTOR, RoleType.get(1));
        assertEquals(RoleType.RECEPTION, RoleType.getByType(9));
        assertTrue(RoleType.contains(0));
        // 0 is a known code and 6 is not, so both lookups on 6 give null.
        assertFalse(RoleType.contains(6));
        assertNull(RoleType.get(6));
        assertNull(RoleType.getByType(6));
    }
}
