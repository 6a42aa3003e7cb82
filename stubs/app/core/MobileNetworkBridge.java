/*
 * Stand-in for the Alipay SDK's China Mobile bridge (not served), under the name its copy in app.core
 * (NetworkRequestCallback) gives it: it keeps the reply that a request sent over the cellular network got.
 */
package app.core;

public class MobileNetworkBridge {
    public volatile String reply;
}
