/*
 * When run, shows one of two fixed failure toasts: auth type 0 gets the access-token message, and
 * every other value gets the general authorization-failure message.
 */
package app.core;

public final class WechatAuthFailToast extends ActionTask {
    public final int authType;
    public WechatAuthFailToast(int i) {
        this.authType = i;
    }
    @Override
    public final void run() {
        switch (this.authType) {
            case 0:
                ToastUtils.showToast("获取微信授权access_token失败", false, false);
                return;
            default:
                ToastUtils.showToast("获取微信授权失败", false, false);
                return;
        }
    }
}
