/*
 * Request that holds an authorizer and an integer request code, both fixed at construction.
 */
package app.core;

import com.baidu.oauth.sdkbqt.auth.i;

public final class BaiduAuthRequest extends BaseRequest {
    public final i authorizer;
    public final int requestCode;

    public BaiduAuthRequest(i authorizer, int i) {
        this.requestCode = i;
        this.authorizer = authorizer;
    }
}
