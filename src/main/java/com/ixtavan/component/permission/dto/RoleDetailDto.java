/*
 * Minimal reference to a role, holding only its id and name, both boxed so that either can be
 * absent.
 */
package com.ixtavan.component.permission.dto;

/**
 * A role's id and name.
 */
public class RoleDetailDto {

    private Long id;

    private String name;

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
