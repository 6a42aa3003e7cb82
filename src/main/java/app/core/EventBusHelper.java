/*
 * Builds one shared EventBus lazily, with an index that finds subscriber methods by reflecting
 * over each registered class's own declared methods and reading their EventSubscription settings.
 */
package app.core;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.meta.SimpleSubscriberInfo;
import org.greenrobot.eventbus.meta.SubscriberInfo;
import org.greenrobot.eventbus.meta.SubscriberInfoIndex;
import org.greenrobot.eventbus.meta.SubscriberMethodInfo;

import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.List;

/**
 * The app's event bus: EventBus, with methods marked {@link EventSubscription} as its subscribers.
 */
public final class EventBusHelper {

    private static volatile EventBus bus;

    private EventBusHelper() {
    }

    public static EventBus getDefault() {
        // Double-checked locking: the volatile field lets the unlocked read see a fully built bus,
        // and the lock keeps two threads from building two.
        if (bus == null) {
            synchronized (EventBusHelper.class) {
                if (bus == null) bus = EventBus.builder().addIndex(new SubscriptionIndex()).build();
            }
        }
        return bus;
    }

    /** Lists each public one-argument method of a class that carries {@link EventSubscription}. */
    static final class SubscriptionIndex implements SubscriberInfoIndex {
        @Override
        public SubscriberInfo getSubscriberInfo(Class<?> subscriberClass) {
            List<SubscriberMethodInfo> methods = new ArrayList<>();
            // getDeclaredMethods covers only this class, not inherited methods.
            for (Method method : subscriberClass.getDeclaredMethods()) {
                EventSubscription subscription = method.getAnnotation(EventSubscription.class);
                // Annotated methods that are not public, or that take no parameter or several, are
                // skipped silently rather than rejected.
                if (subscription == null || !Modifier.isPublic(method.getModifiers()) || method.getParameterTypes().length != 1) continue;
                methods.add(new SubscriberMethodInfo(method.getName(), method.getParameterTypes()[0],
                        subscription.threadMode(), subscription.priority(), subscription.sticky()));
            }
            // A class with no qualifying method yields null rather than an empty info.
            if (methods.isEmpty()) return null;
            return new SimpleSubscriberInfo(subscriberClass, true, methods.toArray(new SubscriberMethodInfo[0]));
        }
    }
}
