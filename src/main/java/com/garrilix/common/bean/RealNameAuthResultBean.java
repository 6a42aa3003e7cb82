package com.garrilix.common.bean;

/** The server's answer to a real-name check: whether the person is an adult, and a tip for minors. */
public class RealNameAuthResultBean {
    private boolean is_adult;
    private PreventAddictionTipBean tip;

    public boolean is_adult() {
        return is_adult;
    }

    public PreventAddictionTipBean getTip() {
        return tip;
    }
}
