/*
 * Receives the results of an SMS-code flow and updates the MessageAuthFragment held in the
 * PermissionRequest holder. Request code 212 handles asking for a code and 213 handles verifying
 * it. Both callbacks drop the result when there is no holder, when the fragment is gone, or when
 * its activity is invalid. Otherwise they dismiss any showing progress dialog before giving
 * feedback. On success, 212 starts a 60-second countdown on the code button, and 213 posts an
 * AuthSuccessEvent and finishes the activity. On failure, both show the server's message or a
 * generic retry toast.
 */
package app.core;

import android.app.Dialog;
import android.graphics.Color;
import android.text.TextUtils;

import com.garrilix.common.auth.MessageAuthFragment;

public final class SmsCodeCallback implements ResultCallback2 {
    public PermissionRequest holder;
    public FingerprintMap resultListener;
    public int requestCode; // 212 for captcha, 213 for verification

    @Override
    public final void onSuccess(Object responder, int errorCode, String message) {
        // With no holder there is no fragment to update, so the result is dropped.
        if (this.holder == null) {
            return;
        }
        switch (this.requestCode) {
            case 212:
                MessageAuthFragment fragment = (MessageAuthFragment) this.holder.fragment;
                // Skips all UI work when the fragment is missing or its activity can no longer be
                // used.
                if (fragment == null || fragment.isActivityInvalid()) {
                    return;
                }
                if (fragment.progressDialog != null && fragment.progressDialog.isShowing()) {
                    fragment.progressDialog.dismiss();
                }
                fragment.showToast("获取验证码成功！");
                // The cooldown starts at 60 and the label is drawn as 60s. The counter then drops
                // to 59 before refreshCaptchaButton is called with it.
                fragment.captchaCooldown = 60;
                fragment.captchaTv.setTextColor(Color.parseColor("#999999"));
                fragment.captchaTv.setText("重新获取" + fragment.captchaCooldown + "s");
                fragment.captchaCooldown--;
                fragment.refreshCaptchaButton();
                return;
            case 213:
                MessageAuthFragment fragment3 = (MessageAuthFragment) this.holder.fragment;
                if (fragment3 == null || fragment3.isActivityInvalid()) {
                    return;
                }
                if (fragment3.progressDialog != null && fragment3.progressDialog.isShowing()) {
                    fragment3.progressDialog.dismiss();
                }
                fragment3.showToast("认证成功！");
                // The success event goes out on the default EventBus before the activity finishes,
                // so subscribers learn of the verification while the screen is still alive.
                org.greenrobot.eventbus.EventBus eventBusHelper = EventBusHelper.getDefault();
                String.valueOf(fragment3.position);
                AuthSuccessEvent authSuccessEvent = new AuthSuccessEvent();
                authSuccessEvent.success = true;
                eventBusHelper.post(authSuccessEvent);
                fragment3.activity.finish();
                return;
            // Request codes other than 212 and 213 are ignored.
            default:
                return;
        }
    }

    @Override
    public final void onFailed(boolean isClientError, int errorCode, String message) {
        if (this.holder == null) {
            return;
        }
        switch (this.requestCode) {
            case 212:
                MessageAuthFragment fragment = (MessageAuthFragment) this.holder.fragment;
                if (fragment == null || fragment.isActivityInvalid()) {
                    return;
                }
                if (fragment.progressDialog != null && fragment.progressDialog.isShowing()) {
                    fragment.progressDialog.dismiss();
                }
                // Prefers the server's message; a null or empty message falls back to the generic
                // try-later toast.
                if (!TextUtils.isEmpty(message)) {
                    fragment.showToast(message);
                    return;
                } else {
                    fragment.showToast("请稍后再试！");
                    return;
                }
            // Failure handling for 213 is the same as for 212.
            case 213:
                MessageAuthFragment fragment2 = (MessageAuthFragment) this.holder.fragment;
                if (fragment2 == null || fragment2.isActivityInvalid()) {
                    return;
                }
                if (fragment2.progressDialog != null && fragment2.progressDialog.isShowing()) {
                    fragment2.progressDialog.dismiss();
                }
                if (!TextUtils.isEmpty(message)) {
                    fragment2.showToast(message);
                    return;
                } else {
                    fragment2.showToast("请稍后再试！");
                    return;
                }
            default:
                return;
        }
    }
}
