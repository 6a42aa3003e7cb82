/* Stand-in for Cronet's UrlResponseInfo (org.chromium.net, not served); see CronetEngine. The app reads none of it. */
package org.chromium.net;

public class UrlResponseInfo {
    UrlResponseInfo() {
    }
}
