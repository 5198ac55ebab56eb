/*
 * Command-line walkthrough of the component. start and dataSource are public helpers that the
 * tests also reuse, and main drives both controllers through them. Data flows from a JSON string
 * into addPermissions, back out as a tree from getPermissions, and from that tree into the role's
 * permission list, so the role step depends on the order and shape of the tree.
 */
package com.ixtavan.component.permission.example;

import com.ixtavan.component.permission.config.PermissionConfig;
import com.ixtavan.component.permission.controller.PermissionController;
import com.ixtavan.component.permission.controller.RoleController;
import com.ixtavan.component.permission.dto.PermissionDto;
import com.ixtavan.component.permission.dto.RoleBaseDto;
import com.ixtavan.component.permission.dto.RoleInfoRequestDto;

import java.io.IOException;
import java.util.List;
import java.util.Properties;

import javax.sql.DataSource;

import org.springframework.context.annotation.AnnotationConfigApplicationContext;
import org.springframework.core.io.support.PropertiesLoaderUtils;
import org.springframework.jdbc.datasource.DriverManagerDataSource;

/**
 * Builds the component on database virgo, saves a permission tree and a role with its
 * permissions and position, prints them, and removes the role again.
 */
public class PermissionExample {

    public static void main(String[] args) throws Exception {
        // try-with-resources closes the context when main returns or throws.
        try (AnnotationConfigApplicationContext context = start(dataSource())) {
            PermissionController permissions = context.getBean(PermissionController.class);
            RoleController roles = context.getBean(RoleController.class);

            // Two top-level nodes, the first with two children. Each node gives only name and
            // display, so the other fields arrive as null.
            permissions.addPermissions("[{\"name\":\"course\",\"display\":\"课程\",\"children\":["
                    + "{\"name\":\"course.list\",\"display\":\"课程列表\"},"
                    + "{\"name\":\"course.add\",\"display\":\"新增课程\"}]},"
                    + "{\"name\":\"student\",\"display\":\"学员\"}]");
            List<PermissionDto> tree = permissions.getPermissions();
            print(tree, "");

            RoleInfoRequestDto role = new RoleInfoRequestDto();
            role.setName("课程主管");
            role.setRemark("manages courses");
            // The value addRole returns is stored as the role's id, which savePermission and
            // delRole need later.
            role.setId(roles.addRole(null, null, role));
            // Takes the first root and its first child, so it assumes getPermissions lists course
            // first, with course.list as its first child; in any other order the role gets other
            // ids.
            role.setPermissions(tree.get(0).getId() + "," + tree.get(0).getChildren().get(0).getId());
            // A single position name; several names would be comma-separated, like the permission
            // ids.
            role.setExtNames("SENATE");
            roles.savePermission(null, null, role);
            for (RoleBaseDto dto : roles.getRoles(null, null, null)) {
                System.out.println("role " + dto.getName() + " (" + dto.getRemark() + "), positions "
                        + dto.getExtNames() + ", permissions " + roles.detailPermission(null, null, dto.getId())
                        .getPermissions() + ", users " + dto.getMembers());
            }
            roles.delRole(null, null, role.getId());
        }
    }

    /**
     * Starts the component on the given DataSource of database virgo.
     */
    public static AnnotationConfigApplicationContext start(DataSource dataSource) {
        AnnotationConfigApplicationContext context = new AnnotationConfigApplicationContext();
        // Registering the DataSource before PermissionConfig lets that config's bean methods
        // receive it as a parameter.
        context.registerBean(DataSource.class, () -> dataSource);
        context.register(PermissionConfig.class);
        // Must run after both registrations. The context is returned open, and the caller closes
        // it.
        context.refresh();
        return context;
    }

    /**
     * The DataSource that virgo.properties names; a system property of the same name overrides
     * each setting.
     */
    public static DataSource dataSource() throws IOException {
        // loadAllProperties merges every virgo.properties file found on the classpath. If none is
        // found, the settings are empty and the getProperty calls below return null.
        Properties settings = PropertiesLoaderUtils.loadAllProperties("virgo.properties");
        // System properties are copied over the file's values, so -Dvirgo.user=... wins over
        // virgo.user in the file.
        settings.putAll(System.getProperties());
        // DriverManagerDataSource opens a new connection for each request and keeps no pool.
        return new DriverManagerDataSource(settings.getProperty("virgo.url"), settings.getProperty("virgo.user"),
                settings.getProperty("virgo.password"));
    }

    /**
     * Prints the tree depth-first, adding four spaces of indent per level. It relies on children
     * never being null, which PermissionDto's initializer provides.
     */
    private static void print(List<PermissionDto> nodes, String indent) {
        for (PermissionDto node : nodes) {
            System.out.println(indent + node.getName() + " " + node.getDisplay() + " (id " + node.getId()
                    + ", level " + node.getLevel() + ", serial " + node.getSerial() + ")");
            print(node.getChildren(), indent + "    ");
        }
    }
}
