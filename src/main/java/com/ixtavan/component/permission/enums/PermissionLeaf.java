/*
 * Leaf-flag codes for permissions, with contains checking whether an int is one of them.
 */
package com.ixtavan.component.permission.enums;

/**
 * 是否为叶子节点枚举
 */
public enum PermissionLeaf {
    /**
     * getType returns 1 for YES and 0 for NO.
     */
    YES(1), NO(0);

    private int type;

    private PermissionLeaf(int type) {
        this.type = type;
    }

    public int getType() {
        return type;
    }

    /**
     * Scans both constants, so it returns true only for 0 and 1.
     */
    public static boolean contains(int type) {
        for (PermissionLeaf leaf : values()) {
            if (leaf.type == type) {
                return true;
            }
        }
        return false;
    }

}
