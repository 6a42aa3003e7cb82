/*
 * Runs the SMS verification screen: the user enters a phone number, requests a code, then submits
 * the phone and code for authentication. Both requests go through a PermissionRequest built with
 * this fragment, using its SmsCodeCallback and that callback's FingerprintMap to enqueue SmsApi
 * calls built from sorted parameters passed through SdkParamBuilder. showLoading and showToast
 * check isActivityInvalid first, so the UI is only touched while the host is alive. The agreement
 * flag lives in KeyValueStore under KEY_MOBILE_AUTH_AGREE, and refreshCaptchaButton reschedules
 * work each second while captchaCooldown is not negative, then restores the label once it is.
 */
package com.garrilix.common.auth;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.LinkMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.gyf.immersionbar.ImmersionBar;
import com.garrilix.common.R;
import com.garrilix.common.base.BaseFragment;
import com.garrilix.common.widget.CustomProgressdialog;
import com.prilarix.sdk.http.RetrofitApiManager;

import java.util.TreeMap;

import app.core.BackgroundExecutor2;
import app.core.CompatUtils;
import app.core.FingerprintMap;
import app.core.KeyValueStore;
import app.core.PermissionRequest;
import core.PrivacyPolicySpan;
import core.ProgressDismissListener;
import app.core.ScheduledLicenseCheck;
import app.core.SdkParamBuilder;
import core.SmsApi;
import app.core.SmsCodeCallback;
import app.core.ToastUtils;
import core.UserAgreementSpan;
import app.core.ApdidManager;

/**
 * 短信认证页面
 */
public class MessageAuthFragment extends BaseFragment implements View.OnClickListener, TextWatcher {

    public static final int DEFAULT_FLAG = 0;
    /**
     * Set in onCreateView and read by isActivityInvalid; it is null until the view is created.
     */
    public FragmentActivity activity;
    /**
     * Taken from the "position" argument, with 1018 when the bundle lacks that key; it stays 0 if
     * there are no arguments at all.
     */
    public int position;

    public ImageView agreeIcon;

    public TextView authBtn;
    public TextView protocolTv, captchaTv;
    public EditText phoneEt, codeEt;
    /**
     * A captcha request is allowed only while this is 0 or below, and refreshCaptchaButton keeps
     * rescheduling while it is 0 or above.
     */
    public int captchaCooldown = 0;
    /**
     * Created lazily by showLoading and reused for every later message.
     */
    public CustomProgressdialog progressDialog;
    /**
     * Built in onCreateView; onClick relies on it for phone validation and for the callback whose
     * requestCode selects the request.
     */
    public PermissionRequest presenter;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    public final void onDestroy() {
        // Dismissing here keeps the dialog window from outliving the activity that owns it.
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
        super.onDestroy();
    }

    @Override
    public final void onResume() {
        super.onResume();
    }

    @Override
    public final void onStop() {
        super.onStop();
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        activity = getActivity();
        Bundle bundle = getArguments();
        if (bundle != null) {
            position = bundle.getInt("position", 1018);
        }
        View view = inflater.inflate(R.layout.message_auth, container, false);
        initStatusBar();
        agreeIcon = view.findViewById(R.id.btn_agree);
        authBtn = view.findViewById(R.id.btn_auth);
        phoneEt = view.findViewById(R.id.inputNumberEt);
        captchaTv = view.findViewById(R.id.getCaptchaTv);
        codeEt = view.findViewById(R.id.inputCodeEt);
        protocolTv = view.findViewById(R.id.protocolTv);
        view.findViewById(R.id.rl_back).setOnClickListener(this);
        agreeIcon.setOnClickListener(this);
        authBtn.setOnClickListener(this);
        captchaTv.setOnClickListener(this);
        phoneEt.addTextChangedListener(this);
        codeEt.addTextChangedListener(this);
        // Must exist before any click arrives, because both request paths check it for null and do
        // nothing without it.
        presenter = new PermissionRequest(activity, this);

        // 使用SpannableStringBuilder来构造复杂样式的文本
        SpannableStringBuilder ssb = new SpannableStringBuilder();
        ssb.append("已阅读并同意用户协议和隐私政策");

        // The offsets index the text above: 6 to 10 covers 用户协议 and 11 to 15 covers 隐私政策, leaving
        // 和 at offset 10 plain.
        ssb.setSpan(new UserAgreementSpan(MessageAuthFragment.this), 6, 10, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        ssb.setSpan(new PrivacyPolicySpan(MessageAuthFragment.this), 11, 15, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        // Without LinkMovementMethod, the clickable spans would not receive taps.
        protocolTv.setMovementMethod(LinkMovementMethod.getInstance());
        protocolTv.setText(ssb);
        // The highlight is fully transparent, so tapping a link leaves no colored background.
        protocolTv.setHighlightColor(Color.parseColor("#00000000"));
        return view;
    }

    @Override
    public final void initStatusBar() {
        // 本页使用白色系统栏、深色状态栏文字
        ImmersionBar.with(this)
                .statusBarColor("#ffffff")
                .navigationBarColor("#ffffff")
                .statusBarDarkFont(true)
                .fitsSystemWindows(true)
                .init();
    }


    @Override
    public final void onClick(View v) {
        int id = v.getId();
        if (id == R.id.getCaptchaTv) {
            // A request is sent only when the cooldown is over (0 or below) and the trimmed phone
            // passes validatePhone; otherwise the tap does nothing.
            if (presenter != null && captchaCooldown <= 0) {
                String telPhone = phoneEt.getText().toString().trim();
                boolean validate = presenter.validatePhone(telPhone);
                if (validate) {
                    ((MessageAuthFragment) presenter.fragment).showLoading("正在获取验证码");
                    SmsCodeCallback callback = (SmsCodeCallback) presenter.callback;
                    String uid = ApdidManager.getUid();
                    // The same callback serves both requests. requestCode, 212 for the code and
                    // 213 for authentication, tells it which request this is, so it must be set
                    // before enqueueing.
                    callback.requestCode = 212;
                    FingerprintMap dispatcher = callback.resultListener;
                    if (dispatcher != null) {
                        // TreeMap keeps the keys sorted, and an empty uid or phone is left out
                        // instead of being sent as an empty string.
                        TreeMap params = new TreeMap<>();
                        if (!TextUtils.isEmpty(uid)) {
                            params.put("uid", uid);
                        }
                        if (!TextUtils.isEmpty(telPhone)) {
                            params.put("phone", telPhone);
                        }
                        // The map returned by buildCommonParams is what gets sent, not the local
                        // map.
                        TreeMap signedParams = SdkParamBuilder.buildCommonParams(params);
                        dispatcher.enqueue(RetrofitApiManager.getInstance().getApiService(SmsApi.class)
                                .requestSmsCode("requestSmsCode", signedParams), callback);
                    }

                }
            }
        } else if (id == R.id.btn_auth) {
            if (presenter != null) {
                String phone = phoneEt.getText().toString().trim();
                String code = codeEt.getText().toString().trim();
                boolean validate = presenter.validatePhone(phone);
                if (validate) {
                    // The trimmed code is checked, so a code of only spaces shows the prompt toast
                    // and sends nothing.
                    if (code == null || TextUtils.isEmpty(code)) {
                        ((MessageAuthFragment) presenter.fragment).showToast("请输入验证码");
                    } else {
                        ((MessageAuthFragment) presenter.fragment).showLoading("正在认证...");
                        SmsCodeCallback callback = (SmsCodeCallback) presenter.callback;
                        String uid = ApdidManager.getUid();
                        callback.requestCode = 213;
                        FingerprintMap dispatcher = callback.resultListener;
                        if (dispatcher != null) {
                            TreeMap params = new TreeMap<>();
                            if (!TextUtils.isEmpty(uid)) {
                                params.put("uid", uid);
                            }
                            if (!TextUtils.isEmpty(phone)) {
                                params.put("phone", phone);
                            }
                            if (!TextUtils.isEmpty(code)) {
                                // The verification code travels under the key "yzm".
                                params.put("yzm", code);
                            }
                            TreeMap signedParams = SdkParamBuilder.buildCommonParams(params);
                            dispatcher.enqueue(RetrofitApiManager.getInstance().getApiService(SmsApi.class)
                                    .phoneAuth("phoneAuth", signedParams), callback);
                        }

                    }
                }
            }
        } else if (id == R.id.btn_agree) {
            // Each tap flips the stored flag and swaps the icon to match; with nothing stored the
            // flag reads false, so the first tap selects.
            boolean isAgree = KeyValueStore.getBoolean("KEY_MOBILE_AUTH_AGREE", false);
            if (isAgree) {
                agreeIcon.setBackgroundResource(R.mipmap.icon_unselect);
                KeyValueStore.putBoolean("KEY_MOBILE_AUTH_AGREE", false);
            } else {
                agreeIcon.setBackgroundResource(R.mipmap.icon_select);
                KeyValueStore.putBoolean("KEY_MOBILE_AUTH_AGREE", true);
            }
        } else if (id == R.id.rl_back) {
            Activity hostActivity = activity;
            if (hostActivity != null) {
                // Finishing the host activity also tears down this fragment.
                hostActivity.finish();
            }
        }

    }

    @Override
    public final void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

    }

    @Override
    public final void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

    }

    @Override
    public final void afterTextChanged(Editable editable) {
        // One watcher serves both fields, so the button is re-evaluated after either field
        // changes; the lengths here are untrimmed, while onClick checks trimmed values.
        authBtn.setEnabled(phoneEt.length() > 0 && codeEt.length() > 0);
    }

    public final void showToast(String txt) {
        if (isActivityInvalid()) {
            return;
        }
        ToastUtils.show(txt);
    }

    /**
     * Returns true when any of these holds: there is no activity, the activity is finishing or
     * destroyed, the fragment is not added, or the fragment is detached.
     */
    public final boolean isActivityInvalid() {
        if (activity == null || activity.isFinishing() || activity.isDestroyed() || !isAdded() || isDetached()) {
            return true;
        }
        return false;
    }

    public final void refreshCaptchaButton() {
        // Posts a ScheduledLicenseCheck 1000 ms ahead whenever the cooldown is 0 or above; only a
        // negative value restores the blue "获取验证码" label.
        if (captchaCooldown >= 0) {
            // 一秒后再次刷新
            BackgroundExecutor2.postDelayed(new ScheduledLicenseCheck(this, 0), 1000L);
        } else {
            captchaTv.setTextColor(Color.parseColor("#2B8DFB"));
            captchaTv.setText("获取验证码");
        }
    }

    @Override
    public final void onPageReady() {
    }

    @Override
    public final void onPageCancelled() {
    }

    public final void showLoading(String txt) {
        if (isActivityInvalid()) {
            return;
        }
        // With no network, only a toast appears and no dialog is shown.
        if (!CompatUtils.isNetworkAvailable(activity)) {
            ToastUtils.show("请检查您的网络连接");
            return;
        }

        // Built once and cancelable by an outside touch, then reused, so later calls only change
        // the message.
        if (progressDialog == null) {
            progressDialog = new CustomProgressdialog(activity, "加载中...", true, true);
            progressDialog.setCanceledOnTouchOutside(true);
            progressDialog.setOnDismissListener(new ProgressDismissListener());
        }

        progressDialog.setMessage(txt);
        // Checked again just before show, since a dialog must not be shown on a finishing or
        // destroyed activity.
        if (isActivityInvalid()) {
            return;
        }
        // Skips show when the dialog is already visible, so back-to-back calls only update its
        // text.
        if (!progressDialog.isShowing()) {
            progressDialog.show();
        }
    }
}
