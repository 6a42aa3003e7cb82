package com.garrilix.common.bean;

/**
 * The server's answer to a limit request or a usage report: a tip when play must stop, and the
 * reported seconds it accepted (set by the app after the report).
 */
public class PreventAddictionBean {
    private Integer reportSuccessTime;
    private PreventAddictionTipBean tip;

    public Integer getReportSuccessTime() {
        return reportSuccessTime;
    }

    public void setReportSuccessTime(Integer reportSuccessTime) {
        this.reportSuccessTime = reportSuccessTime;
    }

    public PreventAddictionTipBean getTip() {
        return tip;
    }
}
