/*
 * Maps the yes or no administrator flag to the integer codes 0 and 1.
 */
package com.ixtavan.component.permission.enums;

/**
 * 是否为管理员枚举
 */
public enum AdminStatus {
    NO(0), YES(1);

    private int value;

    private AdminStatus(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }

}
