/*
 * Stand-in for LeanCloud's com.avos.avoscloud.AVException (SDK not served): an error with a code.
 */
package com.avos.avoscloud;

public class AVException extends Exception {
    private final int code;

    public AVException(int code, String message) {
        super(message);
        this.code = code;
    }

    public AVException(Throwable cause) {
        super(cause == null ? null : cause.getMessage(), cause);
        this.code = cause instanceof AVException ? ((AVException) cause).getCode() : 1;
    }

    public int getCode() {
        return code;
    }
}
