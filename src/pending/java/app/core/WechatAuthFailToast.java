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
                ToastHelper.showToast("获取微信授权access_token失败", false, false);
                return;
            default:
                ToastHelper.showToast("获取微信授权失败", false, false);
                return;
        }
    }
}
