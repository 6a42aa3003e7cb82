package com.prilarix.sdk.http;

/**
 * A failed app-server request: the server's status code (or a local one such as -999 for a request the
 * licence gate refused, -1 for a transport failure) and its message.
 */
public class HttpErrorException extends Exception {
    private final int code;

    public HttpErrorException(int code, String message) {
        super(message);
        this.code = code;
    }

    public int getCode() {
        return code;
    }
}
