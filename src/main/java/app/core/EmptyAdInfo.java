/*
 * AdBiddingInfo with no data: every getter returns null, so callers reading show id, ecpm, request
 * id, network name or slot id must handle null.
 */
package app.core;

public final class EmptyAdInfo extends AdBiddingInfo {
    @Override
    public final String getShowId() {
        return null;
    }

    @Override
    public final String getEncryptEcpm() {
        return null;
    }

    @Override
    public final String getRequestId() {
        return null;
    }

    @Override
    public final String getNetworkName() {
        return null;
    }

    @Override
    public final String getEcpm() {
        return null;
    }

    @Override
    public final String getSlotId() {
        return null;
    }
}
