/* Stand-in for the GDT ad SDK (see com.qq.e.ads.LiteAbstractAD): a self-rendered native ad, its video and its app download. */
package com.qq.e.ads.nativ;

public interface NativeUnifiedADData {
    void resume();

    void pauseVideo();

    void destroy();

    void pauseAppDownload();

    void resumeAppDownload();

    void sendWinNotification(int price);

    void negativeFeedback();
}
