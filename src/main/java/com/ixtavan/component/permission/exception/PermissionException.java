/*
 * Unchecked exception that carries a PermissionErrorCode and an optional message that replaces the
 * inherited one.
 */
package com.ixtavan.component.permission.exception;

public class PermissionException extends RuntimeException {

    private static final long serialVersionUID = -458678964789349979L;
    private PermissionErrorCode errorCode;
    private String message;

    public PermissionException(PermissionErrorCode errorCode) {
        this.errorCode = errorCode;
    }

    /**
     * The message is kept only in this class's own field and is never passed to RuntimeException.
     */
    public PermissionException(PermissionErrorCode errorCode, String message) {
        this.message = message;
        this.errorCode = errorCode;
    }

    public PermissionErrorCode getErrorCode() {
        return errorCode;
    }

    public void setErrorCode(PermissionErrorCode errorCode) {
        this.errorCode = errorCode;
    }

    /**
     * This returns only the local field, so an exception built with the one-argument constructor
     * reports a null message.
     */
    @Override
    public String getMessage() {
        return this.message;
    }

    public void setMessage(String message) {
        this.message = message;
    }
}
