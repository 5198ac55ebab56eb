/*
 * Holds a comma separator for id lists and the id and name of a built-in user.
 */
package com.ixtavan.component.permission.constant;

public class PermissionConf {
    public static final String ID_SPLIT = ",";

    public static final int BUILD_IN_USER_ID = -1;
    public static final String BUILD_IN_USER_NAME = "系统内置";
}
