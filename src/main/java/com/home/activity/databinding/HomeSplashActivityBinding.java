/*
 * Gives the launch splash screen typed, non-null references to nine views, each assigned once in
 * the constructor from views a subclass found, and declares no binding variables. inflate builds
 * the layout through the default data binding component and casts the result to this type, so the
 * layout's binding class must extend it or the cast throws.
 */
package com.home.activity.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.garrilix.common.widget.bar.StripeProgressBar;
import com.home.activity.R;

/**
 * Binding base for the launch splash: background, ad container, loading bar and labels, age warning.
 */
public abstract class HomeSplashActivityBinding extends ViewDataBinding {
    @NonNull
    public final FrameLayout adSplashContent;
    @NonNull
    public final LinearLayout ageWarnLayout;
    @NonNull
    public final TextView ageWarnText;
    @NonNull
    public final LinearLayout loadingLayout;
    @NonNull
    public final TextView loadingText;
    @NonNull
    public final StripeProgressBar progressBar;
    @NonNull
    public final TextView progressPercent;
    /**
     * Typed as a plain View, so the layout may use any view type for the background.
     */
    @NonNull
    public final View splashBackground;
    @NonNull
    public final TextView splashText;

    protected HomeSplashActivityBinding(Object _bindingComponent, View _root, FrameLayout adSplashContent,
            LinearLayout ageWarnLayout, TextView ageWarnText, LinearLayout loadingLayout, TextView loadingText,
            StripeProgressBar progressBar, TextView progressPercent, View splashBackground, TextView splashText) {
        // Zero local fields are tracked, so field changes never schedule a rebind.
        super(_bindingComponent, _root, 0);
        this.adSplashContent = adSplashContent;
        this.ageWarnLayout = ageWarnLayout;
        this.ageWarnText = ageWarnText;
        this.loadingLayout = loadingLayout;
        this.loadingText = loadingText;
        this.progressBar = progressBar;
        this.progressPercent = progressPercent;
        this.splashBackground = splashBackground;
        this.splashText = splashText;
    }

    @NonNull
    public static HomeSplashActivityBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return (HomeSplashActivityBinding) ViewDataBinding.inflateInternal(inflater, R.layout.home_splash_activity, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
}
