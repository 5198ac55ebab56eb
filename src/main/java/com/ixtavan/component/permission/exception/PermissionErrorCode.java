/*
 * Error codes for the component; PARAM_ERROR is its only member.
 */
package com.ixtavan.component.permission.exception;

/**
 * 权限错误码
 */
public enum PermissionErrorCode {
    PARAM_ERROR
}
