/*
 * Drives the permission component against a real database through PermissionController and
 * PermissionService, covering how a JSON tree of permissions is saved, read back, edited, deleted
 * and reordered. Most tests save a tree first, often TREE, and then read it back with
 * getPermissions or getChildrenPermissions, comparing names, levels, serials and parent links.
 * permissionId turns a saved name into its row id. Many tests send bad input and then check row
 * counts, so a refused call must leave nothing written. RoleController is used only to put a
 * permission in use.
 */
package com.ixtavan.component.permission;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;

import com.ixtavan.component.permission.controller.PermissionController;
import com.ixtavan.component.permission.controller.RoleController;
import com.ixtavan.component.permission.dto.PermissionBaseDto;
import com.ixtavan.component.permission.dto.PermissionDto;
import com.ixtavan.component.permission.enums.PermissionShow;
import com.ixtavan.component.permission.exception.PermissionException;
import com.ixtavan.component.permission.service.PermissionService;

import java.util.List;
import java.util.stream.Collectors;

import org.junit.jupiter.api.Test;

class PermissionJobsTest extends JobsTestBase {

    /**
     * Two roots. course has two children, and course.list has one child, so the tree reaches level
     * 2. Only course.list has hide 1, which the SHOW/HIDE test depends on; course.list.export and
     * student give no hide at all.
     */
    static final String TREE = "[{\"name\":\"course\",\"display\":\"课程\",\"hide\":0,\"children\":["
            + "{\"name\":\"course.list\",\"hide\":1,\"children\":[{\"name\":\"course.list.export\"}]},"
            + "{\"name\":\"course.add\",\"hide\":0}]},{\"name\":\"student\",\"hide\":0}]";

    final PermissionController controller = bean(PermissionController.class);

    /**
     * Order is kept, so every assertion on names also checks the order in which siblings come
     * back.
     */
    static List<String> names(List<PermissionDto> nodes) {
        return nodes.stream().map(PermissionDto::getName).collect(Collectors.toList());
    }

    /**
     * Leaves hide, type, leaf and display unset. A null supervisorId asks for a top-level node,
     * which is then stored with supervisor 0.
     */
    static PermissionBaseDto permission(Long id, String name, Long supervisorId) {
        PermissionBaseDto dto = new PermissionBaseDto();
        dto.setId(id);
        dto.setName(name);
        dto.setSupervisorId(supervisorId);
        return dto;
    }

    @Test
    void savesTheTreeAndReadsItBackWithIdsAbove127() throws Exception {
        // Ids above 127 fall outside the Long values Java caches, so any step that compares boxed
        // ids with == instead of equals fails here.
        JDBC.execute("ALTER TABLE permission AUTO_INCREMENT = 300");
        controller.addPermissions(TREE);

        List<PermissionDto> tree = controller.getPermissions();
        assertEquals(List.of("course", "student"), names(tree));
        PermissionDto course = tree.get(0);
        assertEquals(List.of("course.list", "course.add"), names(course.getChildren()));
        PermissionDto list = course.getChildren().get(0);
        PermissionDto export = list.getChildren().get(0);
        assertEquals("course.list.export", export.getName());
        // Level is depth from a root: 0 for a root, and one more for each step down.
        assertEquals(List.of(0, 1, 2), List.of(course.getLevel(), list.getLevel(), export.getLevel()));
        // Serials go up by 10 per sibling in input order, so the first child gets 10 and the
        // second gets 20. student, the second root, also gets 20.
        assertEquals(List.of(10, 20), List.of(list.getSerial(), course.getChildren().get(1).getSerial()));
        assertEquals(20, tree.get(1).getSerial());
        // A node records its parent as supervisor and the node two levels up as grandpa.
        assertEquals(List.of(list.getId(), course.getId()), List.of(export.getSupervisorId(), export.getGrandpaId()));
        assertEquals(0, course.getSupervisorId());
    }

    @Test
    void savingAgainUpdatesInsertsAndDeletesByName() throws Exception {
        controller.addPermissions(TREE);
        // Kept so the test can show that course is updated in place, with the same id, and not
        // inserted again.
        long courseId = permissionId("course");
        // Nodes are matched by name. course reappears under student with a new display,
        // course.list, course.list.export and course.add are left out, and student.new is new.
        controller.addPermissions("[{\"name\":\"student\",\"children\":[{\"name\":\"course\",\"display\":\"课\"},"
                + "{\"name\":\"student.new\"}]}]");

        List<PermissionDto> tree = controller.getPermissions();
        assertEquals(List.of("student"), names(tree));
        assertEquals(List.of("course", "student.new"), names(tree.get(0).getChildren()));
        PermissionDto course = tree.get(0).getChildren().get(0);
        assertEquals(courseId, course.getId());
        assertEquals("课", course.getDisplay());
        // In the new tree course has no children, so it is stored as a leaf (1).
        assertEquals(1, course.getLeaf());
        // Only student, course and student.new remain as rows, so the three nodes left out of the
        // tree leave no row behind.
        assertEquals(3, count("permission"));
    }

    @Test
    void aRepeatedNameOrALeftOutPermissionInUseWritesNothing() throws Exception {
        // The name a appears twice, even at different levels, so the save throws and writes no
        // row.
        assertThrows(PermissionException.class,
                () -> controller.addPermissions("[{\"name\":\"a\",\"children\":[{\"name\":\"a\"}]}]"));
        assertEquals(0, count("permission"));

        controller.addPermissions(TREE);
        // Links student to a new role, so student counts as in use.
        bean(RoleController.class).savePermission(null, null,
                role(bean(RoleController.class).addRole(null, null, role(null, "r", null, null)), "r",
                        String.valueOf(permissionId("student")), "SENATE"));
        // This tree leaves out student, which a role uses, so the whole save is refused, including
        // the insert of new.
        assertThrows(PermissionException.class, () -> controller.addPermissions("[{\"name\":\"course\"},{\"name\":\"new\"}]"));
        // All five rows of TREE remain, new was never written, and course keeps leaf 0 and its two
        // children. The update to course in the same call was undone as well.
        assertEquals(5, count("permission"));
        assertEquals(0, count("permission WHERE name = 'new'"));
        assertEquals(0, controller.getPermissions().get(0).getLeaf());
        assertEquals(2, controller.getPermissions().get(0).getChildren().size());
    }

    @Test
    void addPermissionAtTheTopOrUnderItsParent() throws Exception {
        controller.addPermissions(TREE);
        controller.addPermission(permission(null, "teacher", null));
        controller.addPermission(permission(null, "course.del", permissionId("course")));

        PermissionDto teacher = find(controller.getPermissions(), "teacher");
        // A new node takes the next multiple of 10 after its siblings. The roots have serials 10
        // and 20, so teacher gets 30. A null parent gives level 0 and supervisor 0.
        assertEquals(List.of(0, 30, 0L), List.of(teacher.getLevel(), teacher.getSerial(), teacher.getSupervisorId()));
        PermissionDto del = find(controller.getPermissions(), "course.del");
        // Under course, the children course.list (10) and course.add (20) give course.del serial
        // 30, and its level is the parent's level plus one.
        assertEquals(List.of(1, 30), List.of(del.getLevel(), del.getSerial()));
        assertEquals(permissionId("course"), del.getSupervisorId());
        // student had no children, so student.add becomes its only child.
        controller.addPermission(permission(null, "student.add", permissionId("student")));
        assertEquals(List.of("student.add"), names(find(controller.getPermissions(), "student").getChildren()));
    }

    @Test
    void addPermissionRefusesBadInput() throws Exception {
        controller.addPermission(permission(null, "course", null));
        PermissionBaseDto badHide = permission(null, "x", null);
        badHide.setHide(2);
        PermissionBaseDto badType = permission(null, "y", null);
        badType.setType(9);
        PermissionBaseDto badLeaf = permission(null, "z", null);
        badLeaf.setLeaf(5);
        // Each dto breaks one rule: a blank name, the name course that is already taken, hide 2,
        // type 9, leaf 5, or the parent id 999, which names no saved permission here. Every one
        // must throw.
        for (PermissionBaseDto dto : List.of(permission(null, " ", null), permission(null, "course", null), badHide,
                badType, badLeaf, permission(null, "w", 999L))) {
            assertThrows(PermissionException.class, () -> controller.addPermission(dto));
        }
        // None of the refused calls added a row, so only the first course remains.
        assertEquals(1, count("permission"));
    }

    @Test
    void editPermissionChangesItOrRefuses() throws Exception {
        controller.addPermissions(TREE);
        long id = permissionId("course.add");
        PermissionBaseDto edit = permission(id, "course.create", null);
        edit.setDisplay("创建课程");
        controller.editPermissions(edit);
        assertEquals("创建课程", find(controller.getPermissions(), "course.create").getDisplay());
        // Saving the same edit again succeeds, because a permission keeping its own name is not a
        // clash.
        controller.editPermissions(edit);

        // These must throw: no id, an id with no row, and a rename to a name another permission
        // already holds.
        for (PermissionBaseDto dto : List.of(permission(null, "a", null), permission(999L, "a", null),
                permission(id, "student", null))) {
            assertThrows(PermissionException.class, () -> controller.editPermissions(dto));
        }
        assertEquals(1, count("permission WHERE name = 'student'"));
    }

    @Test
    void delPermissionMarksItDeletedUnlessItHasChildrenOrARole() throws Exception {
        controller.addPermissions(TREE);
        // Deleting sets is_del = 1 instead of removing the row, and the tree no longer shows the
        // node.
        controller.delPermissions(permissionId("course.add"));
        assertNull(find(controller.getPermissions(), "course.add"));
        assertEquals(1, count("permission WHERE name = 'course.add' AND is_del = 1"));

        // course still has children, so it cannot be deleted.
        assertThrows(PermissionException.class, () -> controller.delPermissions(permissionId("course")));
        RoleController roles = bean(RoleController.class);
        roles.savePermission(null, null, role(roles.addRole(null, null, role(null, "r", null, null)), "r",
                String.valueOf(permissionId("student")), "SENATE"));
        // student is linked to a role, so deleting it is refused as well.
        assertThrows(PermissionException.class, () -> controller.delPermissions(permissionId("student")));
        assertEquals(2, controller.getPermissions().size());
    }

    @Test
    void changeOrderRenumbersTheChildrenOrRefusesAndChangesNothing() throws Exception {
        controller.addPermissions("[{\"name\":\"p\",\"children\":[{\"name\":\"a\"},{\"name\":\"b\"},{\"name\":\"c\"}]},"
                + "{\"name\":\"q\"}]");
        long p = permissionId("p");
        String a = "" + permissionId("a"), b = "" + permissionId("b"), c = "" + permissionId("c");
        // The id list gives the new order of p's children, and they are renumbered 10, 20, 30 in
        // that order.
        controller.changeOrder(p, c + "," + a + "," + b);
        assertEquals(List.of("c", "a", "b"), names(controller.getChildrenPermissions(p)));

        // A blank list, an unknown id 999, and q, which is not a child of p, are each refused.
        for (String ids : List.of(" ", a + ",999", a + "," + permissionId("q"))) {
            assertThrows(PermissionException.class, () -> controller.changeOrder(p, ids));
        }
        // The order and serials are unchanged after the refusals, so a refused reorder writes
        // nothing.
        assertEquals(List.of("c", "a", "b"), names(controller.getChildrenPermissions(p)));
        assertEquals(List.of(10, 20, 30), controller.getChildrenPermissions(p).stream()
                .map(PermissionDto::getSerial).collect(Collectors.toList()));
    }

    @Test
    void theTreeKeepsOnlyTheShownOrHiddenNodesAndChildrenAreDirectOnly() throws Exception {
        controller.addPermissions(TREE);
        PermissionService service = bean(PermissionService.class);

        // SHOW drops course.list because it has hide 1, and course.list.export goes with it.
        List<PermissionDto> shown = service.getPermissionDtosTree(PermissionShow.SHOW);
        assertEquals(List.of("course", "student"), names(shown));
        assertEquals(List.of("course.add"), names(shown.get(0).getChildren()));
        // Both roots are shown, so HIDE gives no tree at all, even though course.list is hidden.
        assertEquals(List.of(), service.getPermissionDtosTree(PermissionShow.HIDE));
        // getChildrenPermissions ignores hide and returns direct children only, without
        // course.list.export.
        assertEquals(List.of("course.list", "course.add"), names(controller.getChildrenPermissions(permissionId("course"))));
    }
}
