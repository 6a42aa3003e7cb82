package com.garrilix.common.bean;

/** An anti-addiction tip from the server or the config: the text shown in the dialog. */
public class PreventAddictionTipBean {
    private String content;

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }
}
