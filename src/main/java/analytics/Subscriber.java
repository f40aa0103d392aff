package analytics;

import java.lang.reflect.Method;

/**
 * One listener method that takes one event. Equal when listener (by identity) and method match,
 * so registering the same listener again adds nothing to the bus.
 */
final class Subscriber {
    private final Object listener;
    private final Method method;
    private volatile boolean active = true;

    Subscriber(Object listener, Method method) {
        this.listener = listener;
        this.method = method;
        try {
            // Public methods of a non-public listener class are otherwise not callable.
            method.setAccessible(true);
        } catch (Throwable ignored) {
        }
    }

    boolean isActive() {
        return active;
    }

    /**
     * Exceptions propagate to the caller; the EventBus swallows them.
     */
    void onEvent(Object event) throws Exception {
        method.invoke(listener, event);
    }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof Subscriber)) {
            return false;
        }
        Subscriber other = (Subscriber) o;
        return listener == other.listener && method.equals(other.method);
    }

    @Override
    public int hashCode() {
        return 31 * System.identityHashCode(listener) + method.hashCode();
    }
}
