/*
 * Runtime-visible annotation carrying a priority (default 0), a sticky flag (default false) and an
 * EventBus thread mode (default POSTING).
 */
package app.core;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

import org.greenrobot.eventbus.ThreadMode;

@Retention(RetentionPolicy.RUNTIME)
public @interface EventSubscription {
    int priority() default 0;
    boolean sticky() default false;
    ThreadMode threadMode() default ThreadMode.POSTING;
}
