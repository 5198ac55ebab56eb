/*
 * Lists role kinds, each with an integer code and a display label. A static map built once from
 * values() resolves codes back to constants. The codes are not contiguous, because no constant
 * uses 6.
 */
package com.ixtavan.component.permission.enums;

import com.google.common.collect.Maps;

import java.util.Map;

/*
 *
 * 角色类型
 */
public enum RoleType {

    SYSTEM(0, "超级管理员"), CONSULTOR(1, "咨询顾问"), ADVISER(2, "班主任"), SENATE(3, "教务"), MASTER(4, "校长"), PRODUCT(5,
            "产品经理"), MARKER(7, "市场"), FINANCE(8, "财务"), RECEPTION(9, "前台");

    /**
     * The map is filled in the static block below, after all constants exist, and is keyed by each
     * constant's type code.
     */
    private static Map<Integer, RoleType> cache = Maps.newHashMap();

    static {
        for (RoleType roleType : values()) {
            cache.put(roleType.type, roleType);
        }
    }

    private int type;

    private String label;

    RoleType(int type, String label) {
        this.type = type;
        this.label = label;
    }

    public int getType() {
        return this.type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getLabel() {
        return this.label;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    /**
     * Returns null for a code no constant uses, such as 6.
     */
    public static RoleType get(int type) {
        return cache.get(type);
    }

    public static boolean contains(int type) {
        return cache.containsKey(type);
    }

    /**
     * Boxed variant of get. A null argument finds no key in the HashMap and returns null.
     */
    public static RoleType getByType(Integer type) {
        return cache.get(type);
    }
}
