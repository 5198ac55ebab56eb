/*
 * Spring configuration that builds a JDBC template and a transaction manager on a DataSource bean,
 * scans the package for the rest of the component, and exposes both controllers as beans. A
 * DataSource bean must be registered before the context refreshes, because both factory methods
 * take it as a parameter.
 */
package com.ixtavan.component.permission.config;

import com.ixtavan.component.permission.controller.PermissionController;
import com.ixtavan.component.permission.controller.RoleController;

import javax.sql.DataSource;

import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.ComponentScan;
import org.springframework.context.annotation.Configuration;
import org.springframework.jdbc.core.namedparam.NamedParameterJdbcTemplate;
import org.springframework.jdbc.datasource.DataSourceTransactionManager;
import org.springframework.transaction.PlatformTransactionManager;
import org.springframework.transaction.annotation.EnableTransactionManagement;

/**
 * Wires the component on the DataSource of database virgo that the caller registers.
 */
@Configuration
@ComponentScan("com.ixtavan.component.permission")
@EnableTransactionManagement
public class PermissionConfig {

    @Bean
    public NamedParameterJdbcTemplate namedParameterJdbcTemplate(DataSource dataSource) {
        return new NamedParameterJdbcTemplate(dataSource);
    }

    @Bean
    public PlatformTransactionManager transactionManager(DataSource dataSource) {
        // Transactions opened under @EnableTransactionManagement go through this manager. It wraps
        // the same DataSource as the template, so the template's queries join those transactions.
        return new DataSourceTransactionManager(dataSource);
    }

    @Bean
    public PermissionController permissionController() {
        return new PermissionController();
    }

    @Bean
    public RoleController roleController() {
        return new RoleController();
    }
}
