/*
 * Stand-in backend server: a failed call. The Router answers it with HTTP 200 and the envelope
 * {"code":<code>,"message":<message>,"data":null}; the app shows the message to the user.
 */
package com.cynelia.gsp.stub;

public final class ApiError extends RuntimeException {

    private static final long serialVersionUID = 1L;

    public static final int FAILED = 500;
    public static final int SESSION_EXPIRED = 401;

    final int code;

    public ApiError(int code, String message) {
        super(message);
        this.code = code;
    }

    /** A failure with the usual code 500 and a message for the user. */
    public ApiError(String message) {
        this(FAILED, message);
    }
}
