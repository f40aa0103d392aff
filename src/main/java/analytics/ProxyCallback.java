package analytics;

import java.lang.reflect.Method;

/**
 * Called around each call that a proxy from Utils.registerProxy forwards to the real instance.
 */
interface ProxyCallback {
    void invoke(Object proxy, Method method, Object[] args);

    void afterInvoke(Object proxy, Method method, Object[] args, Object result);
}
