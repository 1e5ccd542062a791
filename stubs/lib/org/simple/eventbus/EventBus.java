/* Stand-in for AndroidEventBus (org.simple.eventbus), not served by any registry: one default bus;
 * post(event) calls, on the main thread, every @Subscriber method of every registered object whose
 * single parameter type accepts the event. Methods are found on the object's class and its
 * superclasses up to the first java./android. class; a method overridden lower down is called once.
 * A post made on the main thread is delivered at once, any other is handed to a main-looper Handler. */
package org.simple.eventbus;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public final class EventBus {

    private static final String TAG = "EventBus";

    private static final EventBus sDefault = new EventBus();

    /** Registered objects, each once (compared by identity). */
    private final List<Object> mSubscribers = new ArrayList<>();

    /** @Subscriber methods per class, looked up once. */
    private final Map<Class<?>, List<Method>> mMethodCache = new ConcurrentHashMap<>();

    private EventBus() {
    }

    public static EventBus getDefault() {
        return sDefault;
    }

    public void register(Object subscriber) {
        if (subscriber == null) {
            return;
        }
        synchronized (mSubscribers) {
            if (indexOf(subscriber) < 0) {
                mSubscribers.add(subscriber);
            }
        }
    }

    public void unregister(Object subscriber) {
        synchronized (mSubscribers) {
            int index = indexOf(subscriber);
            if (index >= 0) {
                mSubscribers.remove(index);
            }
        }
    }

    public void post(final Object event) {
        if (event == null) {
            return;
        }
        if (Looper.myLooper() == Looper.getMainLooper()) {
            deliver(event);
        } else {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    deliver(event);
                }
            });
        }
    }

    private void deliver(Object event) {
        Object[] subscribers;
        synchronized (mSubscribers) {
            subscribers = mSubscribers.toArray();
        }
        for (Object subscriber : subscribers) {
            for (Method method : subscriberMethods(subscriber.getClass())) {
                // A subscriber unregistered by an earlier handler of this same event gets nothing more.
                if (!isRegistered(subscriber)) {
                    break;
                }
                if (method.getParameterTypes()[0].isInstance(event)) {
                    invoke(subscriber, method, event);
                }
            }
        }
    }

    private void invoke(Object subscriber, Method method, Object event) {
        try {
            method.invoke(subscriber, event);
        } catch (InvocationTargetException e) {
            Log.e(TAG, "subscriber " + method + " failed on " + event, e.getCause());
        } catch (IllegalAccessException e) {
            Log.e(TAG, "cannot call " + method, e);
        }
    }

    private List<Method> subscriberMethods(Class<?> type) {
        List<Method> methods = mMethodCache.get(type);
        if (methods != null) {
            return methods;
        }
        methods = new ArrayList<>();
        for (Class<?> c = type; c != null && !isFrameworkClass(c); c = c.getSuperclass()) {
            for (Method method : c.getDeclaredMethods()) {
                if (method.getAnnotation(Subscriber.class) == null
                        || method.getParameterTypes().length != 1
                        || isOverridden(method, methods)) {
                    continue;
                }
                method.setAccessible(true);
                methods.add(method);
            }
        }
        mMethodCache.put(type, methods);
        return methods;
    }

    /** True when a subclass method already found overrides this superclass method. */
    private static boolean isOverridden(Method method, List<Method> found) {
        if (Modifier.isPrivate(method.getModifiers())) {
            return false;
        }
        for (Method m : found) {
            if (!Modifier.isPrivate(m.getModifiers()) && m.getName().equals(method.getName())
                    && Arrays.equals(m.getParameterTypes(), method.getParameterTypes())) {
                return true;
            }
        }
        return false;
    }

    private static boolean isFrameworkClass(Class<?> c) {
        String name = c.getName();
        return name.startsWith("java.") || name.startsWith("javax.") || name.startsWith("android.");
    }

    private boolean isRegistered(Object subscriber) {
        synchronized (mSubscribers) {
            return indexOf(subscriber) >= 0;
        }
    }

    private int indexOf(Object subscriber) {
        for (int i = 0; i < mSubscribers.size(); i++) {
            if (mSubscribers.get(i) == subscriber) {
                return i;
            }
        }
        return -1;
    }
}
