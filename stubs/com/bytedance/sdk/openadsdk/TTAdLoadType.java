/* Stand-in for the GroMore SDK's load type (see TTAdSdk). */
package com.bytedance.sdk.openadsdk;

public enum TTAdLoadType { LOAD, PRELOAD }
