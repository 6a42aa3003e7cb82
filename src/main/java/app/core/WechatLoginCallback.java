/*
 * Relays login results into the GameViewModel's loginResult. An error posts the message String and
 * a success posts the login bean, so the same field carries either type. Before posting a success,
 * it marks the user as logged in in the key-value store. It then copies the nickname and avatar
 * URL onto the app config user data and sets the bind flag.
 */
package app.core;

import androidx.annotation.NonNull;

import com.garrilix.common.bean.AppConfigBean;
import com.garrilix.common.bean.WechatBean;
import com.daltalin.gm.viewmodel.GameViewModel;

public final class WechatLoginCallback implements WechatLoginListener {
    @NonNull public final GameViewModel viewModel;

    public WechatLoginCallback(@NonNull GameViewModel viewModel) {
        this.viewModel = viewModel;
    }

    @Override
    public final void onLoginError(String errMsg) {
        viewModel.loginResult.setValue(errMsg);
    }

    @Override
    public final void onWechatLogin(WechatBean bean) {
        KeyValueStore.putBoolean("is_login", true);
        // User data is fetched again before each field, and a null result skips only that step. A
        // null bean sets both the name and the picture to null.
        AppConfigBean.UserData userData = AppConfigManager.getAppConfig().getUserData();
        if (userData != null) {
            userData.setUname(bean != null ? bean.getNickname() : null);
        }
        AppConfigBean.UserData userData2 = AppConfigManager.getAppConfig().getUserData();
        if (userData2 != null) {
            userData2.setPic(bean != null ? bean.getHeadimgurl() : null);
        }
        AppConfigBean.UserData userData3 = AppConfigManager.getAppConfig().getUserData();
        if (userData3 != null) {
            userData3.setBind_wx(true);
        }
        // The result is posted last, so observers read user data that is already updated.
        viewModel.loginResult.setValue(bean);
    }
}
