/* Stand-in for the GDT ad SDK (see com.qq.e.ads.LiteAbstractAD): a template native ad's view. */
package com.qq.e.ads.nativ;

public abstract class NativeExpressADView {
    public abstract void render();

    public abstract void destroy();

    public abstract void sendWinNotification(int price);
}
