/* Stand-in for the GDT ad SDK (see com.qq.e.ads.LiteAbstractAD): the listener of its start. */
package com.qq.e.comm.managers;

public final class GDTAdSdk {
    private GDTAdSdk() {
    }

    public interface OnStartListener {
        void onStartFailed(Exception e);

        void onStartSuccess();
    }
}
