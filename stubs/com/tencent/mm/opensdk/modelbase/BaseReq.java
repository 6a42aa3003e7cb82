/*
 * Stand-in for the WeChat OpenSDK (com.tencent.mm.opensdk, sign-in service, not rebuilt): only the members the app calls.
 * A request the app sends to WeChat.
 */
package com.tencent.mm.opensdk.modelbase;

public abstract class BaseReq {
    public String transaction;

    public abstract int getType();
}
