package com.garrilix.fingerprint.oaid;

/** Receives the outcome of one OAID lookup: the id, or the reason there is none. */
public interface IGetter {
    void onOAIDGetComplete(String oaid);

    void onOAIDGetError(Exception error);
}
