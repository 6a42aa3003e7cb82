package app.core;

/** The fingerprint server's answer: deviceId and reportToken (String), isNew (Boolean), confidence (String). */
public final class FingerprintResult {
    public Object deviceId;
    public Object reportToken;
    public Object isNew;
    public Object confidence;
}
