/*
 * Holds one static f instance, built with a null argument when the class initializes.
 */
package app.core;

import com.netease.nis.captcha.f;

public abstract class CaptchaHolder {
    public static final f captchaClient = new f(null);
}
