/*
 * Stand-in for RongCloud's io.rong.eventbus.EventBus (shipped inside IMKit; not served by any
 * registry here). Written from the app's calls: register/unregister/isRegistered/post on the
 * default bus. Subscribers are found by method name: a public, non-static method with one parameter
 * named onEvent (run on the posting thread), onEventMainThread (run on the main thread: at once when
 * posted there, else queued), onEventBackgroundThread (off the main thread: at once when posted off
 * it, else on one background thread) or onEventAsync (always on a pool thread). A posted event
 * reaches every method whose parameter type it is an instance of (its class, superclasses and
 * interfaces). Registering the same object twice is an error, as is unregistering an unknown one.
 */
package io.rong.eventbus;

import android.util.Log;

import io.rong.common.MainThread;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Keeps each registered object's subscriber methods in an identity map, and post scans every
 * registered list for methods whose parameter type matches the event. Unlike the real EventBus, an
 * event that reaches no method is simply dropped, with no NoSubscriberEvent posted.
 */
public class EventBus {

    private static final String TAG = "EventBus";

    private enum Mode {
        POSTING, MAIN, BACKGROUND, ASYNC
    }

    private static final class Subscription {
        final Object subscriber;
        final Method method;
        final Class<?> eventType;
        final Mode mode;

        Subscription(Object subscriber, Method method, Class<?> eventType, Mode mode) {
            this.subscriber = subscriber;
            this.method = method;
            this.eventType = eventType;
            this.mode = mode;
        }
    }

    private static volatile EventBus defaultInstance;

    private final Map<Object, List<Subscription>> subscriptions = new IdentityHashMap<>();
    private final ExecutorService background = Executors.newSingleThreadExecutor();
    private final ExecutorService async = Executors.newCachedThreadPool();

    public static EventBus getDefault() {
        if (defaultInstance == null) {
            synchronized (EventBus.class) {
                if (defaultInstance == null) {
                    defaultInstance = new EventBus();
                }
            }
        }
        return defaultInstance;
    }

    public synchronized void register(Object subscriber) {
        if (subscriber == null) {
            throw new NullPointerException("subscriber");
        }
        if (subscriptions.containsKey(subscriber)) {
            throw new IllegalStateException("Subscriber " + subscriber.getClass()
                    + " already registered");
        }
        // An object with no matching methods is stored with an empty list here, whereas the real
        // EventBus refuses to register a class without onEvent methods.
        List<Subscription> found = new ArrayList<>();
        for (Method method : subscriber.getClass().getMethods()) {
            Mode mode = modeOf(method.getName());
            if (mode == null || method.isBridge() || method.isSynthetic()
                    || Modifier.isStatic(method.getModifiers())
                    || method.getParameterTypes().length != 1) {
                continue;
            }
            found.add(new Subscription(subscriber, method, method.getParameterTypes()[0], mode));
        }
        subscriptions.put(subscriber, found);
    }

    private static Mode modeOf(String name) {
        switch (name) {
            case "onEvent":
                return Mode.POSTING;
            case "onEventMainThread":
                return Mode.MAIN;
            case "onEventBackgroundThread":
                return Mode.BACKGROUND;
            case "onEventAsync":
                return Mode.ASYNC;
            default:
                return null;
        }
    }

    public synchronized boolean isRegistered(Object subscriber) {
        return subscriptions.containsKey(subscriber);
    }

    public synchronized void unregister(Object subscriber) {
        if (subscriptions.remove(subscriber) == null) {
            Log.w(TAG, "Subscriber to unregister was not registered before: "
                    + (subscriber == null ? null : subscriber.getClass()));
        }
    }

    public void post(final Object event) {
        // A null event is ignored here, whereas the real EventBus fails on null.
        if (event == null) {
            return;
        }
        List<Subscription> targets = new ArrayList<>();
        synchronized (this) {
            // The identity map gives no fixed order, so subscribers on one thread may be called in
            // any order. Unlike the real bus, an event posted from inside a handler is delivered
            // at once instead of after the current one.
            for (List<Subscription> list : subscriptions.values()) {
                for (Subscription subscription : list) {
                    if (subscription.eventType.isInstance(event)) {
                        targets.add(subscription);
                    }
                }
            }
        }
        boolean onMain = MainThread.isMainThread();
        for (final Subscription subscription : targets) {
            Runnable call = new Runnable() {
                @Override
                public void run() {
                    invoke(subscription, event);
                }
            };
            switch (subscription.mode) {
                case MAIN:
                    if (onMain) {
                        call.run();
                    } else {
                        MainThread.post(call);
                    }
                    break;
                case BACKGROUND:
                    if (onMain) {
                        background.execute(call);
                    } else {
                        call.run();
                    }
                    break;
                case ASYNC:
                    async.execute(call);
                    break;
                default:
                    call.run();
                    break;
            }
        }
    }

    private void invoke(Subscription subscription, Object event) {
        synchronized (this) {
            List<Subscription> current = subscriptions.get(subscription.subscriber);
            if (current == null || !current.contains(subscription)) {
                return;
            }
        }
        try {
            subscription.method.invoke(subscription.subscriber, event);
        } catch (InvocationTargetException e) {
            Throwable cause = e.getCause();
            if (cause instanceof RuntimeException) {
                throw (RuntimeException) cause;
            }
            if (cause instanceof Error) {
                throw (Error) cause;
            }
            throw new IllegalStateException(cause);
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }
}
