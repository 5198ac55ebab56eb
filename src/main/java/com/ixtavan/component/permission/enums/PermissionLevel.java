package com.ixtavan.component.permission.enums;

/**
 * 权限层级枚举
 */
public enum PermissionLevel {
    /**
     * Top-level permissions are stored at level 0.
     */
    ONE(0);

    private int level;

    private PermissionLevel(int level) {
        this.level = level;
    }

    public int getLevel() {
        return level;
    }

}
