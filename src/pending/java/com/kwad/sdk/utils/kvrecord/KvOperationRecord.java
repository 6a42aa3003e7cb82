/*
 * Holds three counters, for key-value writes and for failed and successful reads, each starting at
 * -1, and prints them through toString.
 */
package com.kwad.sdk.utils.kvrecord;

import com.ksad.json.annotation.KsJson;

/**
 * 读取和写入计数
 */
@KsJson
public class KvOperationRecord extends com.kwad.sdk.commercial.c.a_2 {

    public int putCount = -1;

    public int getFailedCount = -1;

    public int getSuccessCount = -1;

    public KvOperationRecord() {
    }

    @Override
    public String toString() {
        return "KvOperationRecord{" +
                "putCount=" + putCount +
                ", getFailedCount=" + getFailedCount +
                ", getSuccessCount=" + getSuccessCount +
                '}';
    }

}
