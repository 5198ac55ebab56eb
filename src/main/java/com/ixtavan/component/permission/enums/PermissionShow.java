package com.ixtavan.component.permission.enums;

/**
 * 权限是否显示枚举, stored in the permission's hide column
 */
public enum PermissionShow {
    /**
     * getValue returns 0 for SHOW and 1 for HIDE.
     */
    SHOW(0), HIDE(1);

    private int value;

    private PermissionShow(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }

    public static boolean contains(int value) {
        for (PermissionShow show : values()) {
            if (show.value == value) {
                return true;
            }
        }
        return false;
    }

}
