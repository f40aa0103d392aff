package analytics;

import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

/**
 * Finds a listener's subscriber methods: public (inherited ones too), named onEvent..., taking
 * exactly one parameter, keyed by that parameter's type.
 */
final class SubscriberMethodFinder {
    private SubscriberMethodFinder() {
    }

    static Map<Class<?>, Set<Subscriber>> findSubscribers(Object listener) {
        Map<Class<?>, Set<Subscriber>> result = new HashMap<>();
        if (listener == null) {
            return result;
        }
        try {
            for (Method method : listener.getClass().getMethods()) {
                // Bridge methods would add a duplicate subscriber for the erased type.
                if (method.isBridge() || !method.getName().startsWith("onEvent")) {
                    continue;
                }
                Class<?>[] params = method.getParameterTypes();
                if (params.length != 1) {
                    continue;
                }
                Set<Subscriber> set = result.get(params[0]);
                if (set == null) {
                    set = new HashSet<>();
                    result.put(params[0], set);
                }
                set.add(new Subscriber(listener, method));
            }
        } catch (Throwable ignored) {
        }
        return result;
    }
}
