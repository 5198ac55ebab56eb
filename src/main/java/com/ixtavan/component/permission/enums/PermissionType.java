/*
 * Codes for the kind of a permission node, with contains checking an int code.
 */
package com.ixtavan.component.permission.enums;

/**
 * 权限类型枚举
 */
public enum PermissionType {
    /**
     * getType returns 0 for MENU and 1 for BUTTON.
     */
    MENU(0), BUTTON(1);

    private int type;

    private PermissionType(int type) {
        this.type = type;
    }

    public int getType() {
        return type;
    }

    /**
     * Returns true only for 0 and 1; contains(2) checks both constants and returns false.
     */
    public static boolean contains(int type) {
        for (PermissionType permissionType : values()) {
            if (permissionType.type == type) {
                return true;
            }
        }
        return false;
    }

}
