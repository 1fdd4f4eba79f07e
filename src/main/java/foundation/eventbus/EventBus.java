package foundation.eventbus;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Process-wide message bus. A subscriber registers itself and gets every posted object (an
 * android.os.Message) in its public onEvent(Object), on the posting thread, before post returns.
 */
public class EventBus {

    private static EventBus defaultInstance;

    private final CopyOnWriteArrayList<Subscription> subscriptions = new CopyOnWriteArrayList<Subscription>();

    public static synchronized EventBus getDefault() {
        if (defaultInstance == null) {
            defaultInstance = new EventBus();
        }
        return defaultInstance;
    }

    /**
     * The subscriber must have a public onEvent(Object). Registering it again changes nothing.
     */
    public synchronized void register(Object subscriber) {
        if (isregister(subscriber)) {
            return;
        }
        Method method;
        try {
            method = subscriber.getClass().getMethod("onEvent", Object.class);
        } catch (NoSuchMethodException e) {
            throw new IllegalArgumentException(subscriber.getClass().getName() + " has no public onEvent(Object)");
        }
        // The class itself may be package-private or anonymous.
        method.setAccessible(true);
        subscriptions.add(new Subscription(subscriber, method));
    }

    public synchronized void unregister(Object subscriber) {
        for (Subscription subscription : subscriptions) {
            if (subscription.subscriber == subscriber) {
                subscriptions.remove(subscription);
            }
        }
    }

    public boolean isregister(Object subscriber) {
        for (Subscription subscription : subscriptions) {
            if (subscription.subscriber == subscriber) {
                return true;
            }
        }
        return false;
    }

    /**
     * Delivers to the subscribers registered when the post starts; one that unregisters meanwhile
     * is skipped.
     */
    public void post(Object event) {
        for (Subscription subscription : subscriptions) {
            if (!subscriptions.contains(subscription)) {
                continue;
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
                throw new RuntimeException(cause);
            } catch (IllegalAccessException e) {
                throw new RuntimeException(e);
            }
        }
    }

    private static class Subscription {
        final Object subscriber;
        final Method method;

        Subscription(Object subscriber, Method method) {
            this.subscriber = subscriber;
            this.method = method;
        }
    }
}
