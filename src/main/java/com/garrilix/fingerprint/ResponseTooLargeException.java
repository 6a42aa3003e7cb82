/*
 * IOException signalling that a response body passed a byte limit, with that limit named in the
 * message.
 */
package com.garrilix.fingerprint;

import java.io.IOException;

import app.core.ToStringHelper;

/** 响应体超过上限。 */
public final class ResponseTooLargeException extends IOException {
    public ResponseTooLargeException(int maxBytes) {
        super(ToStringHelper.format("response exceeds ", maxBytes, " bytes"));
    }
}
