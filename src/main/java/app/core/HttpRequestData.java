/*
 * Mutable request description whose public, non-final fields stay null until a caller assigns
 * them.
 */
package app.core;

import java.util.Map;

public final class HttpRequestData {
    public String url;
    public String method;
    public Map headers;
    public String contentType;
    public String token;
    public String cookie;
    public String body;
}
