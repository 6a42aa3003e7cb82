/*
 * Task that reports a user-info fetch failure through WxAuthHelper: it shows a toast and then
 * passes the same message to WxTokenCallback.fail. Both branches of the mode switch run identical
 * code.
 */
package app.core;

public final class WxUserInfoTask extends ActionTask {
    public final int mode;
    public final WxAuthHelper holder;

    public WxUserInfoTask(WxAuthHelper helper, int i) {
        this.mode = i;
        this.holder = helper;
    }

    @Override
    public final void run() {
        int i = this.mode;
        WxAuthHelper helper = this.holder;
        switch (i) {
            case 0:
                // When the helper's activity is no longer alive, no toast is shown and fail is not
                // called.
                if (StatStore.isActivityAlive(helper.activity)) {
                    ToastUtils.showToast("获取微信用户信息失败！", true, false);
                    WxTokenCallback.fail(helper, "获取微信用户信息失败");
                    return;
                }
                return;
            default:
                if (StatStore.isActivityAlive(helper.activity)) {
                    ToastUtils.showToast("获取微信用户信息失败！", true, false);
                    WxTokenCallback.fail(helper, "获取微信用户信息失败");
                    return;
                }
                return;
        }
    }
}
