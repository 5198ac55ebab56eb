/*
 * Tests roles through RoleController and RoleService: creating, listing, searching, renaming and
 * deleting them, and replacing the permissions and ext names linked to each. Before each test, two
 * root permissions, course and student, are saved. Their ids are kept as strings because role
 * requests carry permission ids as a comma-separated list. Links between users and roles are
 * written directly with UserRoleDao to count members or to block a delete. Refused calls are
 * followed by checks that the stored rows did not change.
 */
package com.ixtavan.component.permission;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;

import com.ixtavan.component.permission.constant.PermissionConf;
import com.ixtavan.component.permission.controller.PermissionController;
import com.ixtavan.component.permission.controller.RoleController;
import com.ixtavan.component.permission.dao.RoleDao;
import com.ixtavan.component.permission.dao.UserRoleDao;
import com.ixtavan.component.permission.dto.RoleBaseDto;
import com.ixtavan.component.permission.dto.RoleInfoRequestDto;
import com.ixtavan.component.permission.dto.RolePermissionDto;
import com.ixtavan.component.permission.exception.PermissionException;
import com.ixtavan.component.permission.po.Role;
import com.ixtavan.component.permission.service.RoleService;
import com.ixtavan.tianxiao.sqlbuilder.dto.PageDto;

import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.stream.Collectors;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

class RoleJobsTest extends JobsTestBase {

    final RoleController controller = bean(RoleController.class);

    final RoleService service = bean(RoleService.class);

    /**
     * Id of the course permission as text, ready to join into a permission list.
     */
    String course;

    String student;

    @BeforeEach
    void savePermissions() throws Exception {
        bean(PermissionController.class).addPermissions("[{\"name\":\"course\"},{\"name\":\"student\"}]");
        course = "" + permissionId("course");
        student = "" + permissionId("student");
    }

    /**
     * Builds a role in two controller calls, first a bare role and then its links, and returns the
     * new id.
     */
    long addRole(String name, String permissions, String extNames) {
        long id = controller.addRole(null, null, role(null, name, null, null));
        controller.savePermission(null, null, role(id, name, permissions, extNames));
        return id;
    }

    static List<String> names(List<RoleBaseDto> roles) {
        return roles.stream().map(RoleBaseDto::getName).collect(Collectors.toList());
    }

    @Test
    void getRolesListsEveryLiveRoleNewestFirst() {
        long admin = addRole("admin", course, "SYSTEM");
        long teacher = addRole("teacher", course, "ADVISER,SENATE");
        // gone is created and then deleted, so getRoles must leave it out.
        controller.delRole(null, null, addRole("gone", course, "SENATE"));
        // Makes teacher older than admin, so newest-first puts admin at the top.
        JDBC.update("UPDATE role SET create_time = '2020-01-01' WHERE id = ?", teacher);
        // User 7 gets every live role and user 8 gets teacher, so teacher has two members and
        // admin has one.
        bean(UserRoleDao.class).saveUserRoles(7, service.getAllRoles());
        bean(UserRoleDao.class).saveUserRoles(8, List.of(bean(RoleDao.class).getByName("teacher")));

        List<RoleBaseDto> roles = controller.getRoles(null, null, null);
        assertEquals(List.of("admin", "teacher"), names(roles));
        RoleBaseDto adminDto = roles.get(0);
        RoleBaseDto teacherDto = roles.get(1);
        // isAdmin is 1 for the role holding the SYSTEM ext and 0 otherwise.
        assertEquals(List.of(1, 0), List.of(adminDto.getIsAdmin(), teacherDto.getIsAdmin()));
        // Ext names come back as the display text of each ext, not as the codes the role was saved
        // with.
        assertEquals(List.of("超级管理员"), adminDto.getExtNames());
        assertEquals(Set.of("班主任", "教务"), Set.copyOf(teacherDto.getExtNames()));
        assertEquals(List.of(1L, 2L), List.of(adminDto.getMembers(), teacherDto.getMembers()));
        assertEquals(List.of("remark of admin", "remark of teacher"), List.of(adminDto.getRemark(), teacherDto.getRemark()));
        // The controller was called with null user arguments, which leaves an empty creator name.
        assertEquals("", adminDto.getCreatorName());
        assertEquals(admin, adminDto.getId());

        // The name filter matches anywhere in the name: eac finds teacher.
        assertEquals(List.of("teacher"), names(service.getRoleInfos("eac", null)));
        // Page 2 with page size 1 skips admin and returns teacher, the second role newest-first.
        assertEquals(List.of("teacher"), names(service.getRoleInfos(null, new PageDto(2, 1))));
    }

    @Test
    void addRoleStoresItOrRefusesItsName() {
        long id = controller.addRole(null, null, role(null, "teacher", null, null));
        // With null user arguments, the role is stored with creator and operator id 1 and an empty
        // creator name.
        assertEquals(1, count("role WHERE id = ? AND creator_id = 1 AND operator_id = 1 AND creator_name = ''", id));
        // These names are refused: a blank name, one of 21 characters, and one already taken. The
        // next line shows that 20 characters is accepted.
        for (String name : List.of(" ", "x".repeat(21), "teacher")) {
            assertThrows(PermissionException.class, () -> controller.addRole(null, null, role(null, name, null, null)));
        }
        controller.addRole(null, null, role(null, "x".repeat(20), null, null));

        // saveRole creates the role and its permission and ext links in one call.
        long withLinks = service.saveRole(role(null, "advisor", course + "," + student, "ADVISER"), 5, "ann", true);
        RolePermissionDto detail = controller.detailPermission(null, null, withLinks);
        assertEquals(Set.of(Long.valueOf(course), Long.valueOf(student)), detail.getPermissions());
        assertEquals(Set.of("ADVISER"), detail.getExtNames());
        assertEquals("remark of advisor", detail.getRemark());
        // An empty ext list is refused, and no role row is left behind.
        assertThrows(PermissionException.class,
                () -> service.saveRole(role(null, "bad", course, ""), 5, "ann", true));
        assertEquals(0, count("role WHERE name = 'bad'"));
    }

    @Test
    void editRoleRenamesItOrRefuses() {
        long id = addRole("teacher", course, "ADVISER");
        long admin = addRole("admin", course, "SYSTEM");
        controller.editRole(null, null, role(id, "lecturer", null, null));
        assertEquals(1, count("role WHERE id = ? AND name = 'lecturer' AND remark = 'remark of lecturer'", id));
        // Renaming a role to its own current name is allowed.
        controller.editRole(null, null, role(id, "lecturer", null, null));

        // These must throw: no id, an unknown id, a blank or 21-character name, the name of
        // another role, and any rename of the SYSTEM role admin.
        for (RoleInfoRequestDto dto : List.of(role(null, "a", null, null), role(999L, "a", null, null),
                role(id, " ", null, null), role(id, "x".repeat(21), null, null), role(id, "admin", null, null),
                role(admin, "root", null, null))) {
            assertThrows(PermissionException.class, () -> controller.editRole(null, null, dto));
        }
        assertEquals(List.of("admin", "lecturer"), service.getAllRoles().stream().map(Role::getName).sorted()
                .collect(Collectors.toList()));
    }

    @Test
    void delRoleRemovesItsLinksOrRefuses() {
        long id = addRole("teacher", course, "ADVISER");
        controller.delRole(null, null, id);
        // The role row is only marked deleted, but its permission and ext links are removed
        // outright.
        assertEquals(1, count("role WHERE id = ? AND is_del = 1", id));
        assertEquals(0, count("role_permission") + count("role_ext"));

        // A role saved under the built-in user id counts as built in.
        long builtIn = service.saveRole(role(null, "system", null, null), PermissionConf.BUILD_IN_USER_ID,
                PermissionConf.BUILD_IN_USER_NAME, false);
        long linked = addRole("linked", course, "ADVISER");
        bean(UserRoleDao.class).saveUserRoles(3, List.of(bean(RoleDao.class).getByName("linked")));
        // These cannot be deleted: a role that is already deleted, the built-in role, and a role
        // linked to user 3.
        for (long roleId : List.of(id, builtIn, linked)) {
            assertThrows(PermissionException.class, () -> controller.delRole(null, null, roleId));
        }
        assertEquals(2, service.getAllRoles().size());
        // The refused delete of linked keeps its permission link.
        assertEquals(1, count("role_permission WHERE role_id = ?", linked));
    }

    @Test
    void savePermissionReplacesTheSetsOrRefuses() {
        long id = addRole("teacher", course, "ADVISER,SENATE");
        // savePermission replaces both sets and does not add to them. A null name is accepted
        // here.
        controller.savePermission(null, null, role(id, null, student, "MASTER"));
        RolePermissionDto detail = controller.detailPermission(null, null, id);
        assertEquals(Set.of(Long.valueOf(student)), detail.getPermissions());
        assertEquals(Set.of("MASTER"), detail.getExtNames());

        // An unknown permission id is refused, and so is an empty ext list. Neither call changes
        // the stored sets.
        assertThrows(PermissionException.class,
                () -> controller.savePermission(null, null, role(id, null, student + ",999", "MASTER")));
        assertThrows(PermissionException.class, () -> controller.savePermission(null, null, role(id, null, course, "")));
        assertEquals(Set.of(Long.valueOf(student)), controller.detailPermission(null, null, id).getPermissions());
        assertEquals(Set.of("MASTER"), controller.detailPermission(null, null, id).getExtNames());

        // A blank permission list clears the permissions, and the detail then reports null instead
        // of an empty set.
        controller.savePermission(null, null, role(id, null, " ", "MASTER"));
        assertNull(controller.detailPermission(null, null, id).getPermissions());
    }

    @Test
    void detailsOfARole() {
        long id = addRole("teacher", course, "ADVISER");
        RolePermissionDto detail = controller.detailPermission(null, null, id);
        assertEquals(List.of(id, "teacher"), List.of(detail.getId(), detail.getName()));
        // An unknown role id is refused by both the controller and the service.
        assertThrows(PermissionException.class, () -> controller.detailPermission(null, null, 999));

        assertEquals("teacher", service.getRoleDetail(id).getName());
        assertThrows(PermissionException.class, () -> service.getRoleDetail(999));
        controller.delRole(null, null, addRole("gone", course, "ADVISER"));
        // getAllRoles leaves out deleted roles, so only teacher remains.
        assertEquals(Map.of(id, "teacher"), service.getAllRoles().stream()
                .collect(Collectors.toMap(Role::getId, Role::getName)));
    }
}
