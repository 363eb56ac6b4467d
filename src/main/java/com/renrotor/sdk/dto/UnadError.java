package com.renrotor.sdk.dto;

/**
 * An SDK error: a code ("A001".."A008", a network's own code, or "-1") and its message.
 */
public class UnadError {

    private final String code;
    private final String message;

    public UnadError(String code, String message) {
        this.code = code;
        this.message = message;
    }

    public String getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }
}
