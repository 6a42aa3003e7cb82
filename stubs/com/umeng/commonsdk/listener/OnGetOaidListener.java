/*
 * Stand-in for Umeng's OAID listener (com.umeng.umsdk:common, not served): called members only.
 */
package com.umeng.commonsdk.listener;

public interface OnGetOaidListener {
    void onGetOaid(String oaid);
}
