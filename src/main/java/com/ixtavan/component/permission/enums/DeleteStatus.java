package com.ixtavan.component.permission.enums;

/**
 * 删除状态枚举
 */
public enum DeleteStatus {
    /**
     * getValue returns 0 for NORMAL and 1 for DELETED.
     */
    NORMAL(0), DELETED(1);

    private int value;

    private DeleteStatus(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }

}
