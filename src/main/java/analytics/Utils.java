package analytics;

import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Process;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

final class Utils {
    // One daemon worker; background tasks run one after another in submission order.
    private static final ExecutorService background = Executors.newSingleThreadExecutor(new ThreadFactory() {
        @Override
        public Thread newThread(Runnable r) {
            Thread t = new Thread(r, "AnalyticsBackground");
            t.setDaemon(true);
            return t;
        }
    });

    private Utils() {
    }

    static boolean hasPermission(Context context, String permission) {
        if (context == null || permission == null) {
            return false;
        }
        try {
            PackageManager pm = context.getPackageManager();
            if (pm != null) {
                return pm.checkPermission(permission, context.getPackageName()) == PackageManager.PERMISSION_GRANTED;
            }
        } catch (Throwable ignored) {
        }
        try {
            return context.checkCallingOrSelfPermission(permission) == PackageManager.PERMISSION_GRANTED;
        } catch (Throwable ignored) {
        }
        return false;
    }

    @SuppressWarnings("deprecation")
    static String getMetaString(Bundle bundle, String key) {
        if (bundle == null || key == null) {
            return null;
        }
        try {
            // Numeric meta-data values arrive as Integer or Float, so any value is turned into text.
            Object value = bundle.get(key);
            return value != null ? String.valueOf(value) : null;
        } catch (Throwable ignored) {
        }
        return null;
    }

    static boolean isEmpty(String s) {
        return s == null || s.trim().length() == 0;
    }

    /**
     * The asset's UTF-8 text, trimmed; null when the asset is missing or unreadable.
     */
    static String readAsset(Context context, String name) {
        InputStream in = null;
        try {
            in = context.getAssets().open(name);
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[1024];
            int n;
            while ((n = in.read(buf)) != -1) {
                out.write(buf, 0, n);
            }
            return new String(out.toByteArray(), "UTF-8").trim();
        } catch (Throwable ignored) {
        } finally {
            try {
                if (in != null) {
                    in.close();
                }
            } catch (Throwable ignored) {
            }
        }
        return null;
    }

    static void runInBackground(final Runnable task) {
        if (task == null) {
            return;
        }
        try {
            background.execute(new Runnable() {
                @Override
                public void run() {
                    try {
                        task.run();
                    } catch (Throwable ignored) {
                    }
                }
            });
        } catch (Throwable ignored) {
        }
    }

    static boolean isMainProcess(Context context) {
        if (context == null) {
            return false;
        }
        try {
            ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
            List<ActivityManager.RunningAppProcessInfo> processes = am != null ? am.getRunningAppProcesses() : null;
            if (processes == null) {
                return false;
            }
            int pid = Process.myPid();
            for (ActivityManager.RunningAppProcessInfo info : processes) {
                if (info != null && info.pid == pid) {
                    return context.getPackageName().equals(info.processName);
                }
            }
        } catch (Throwable ignored) {
        }
        return false;
    }

    static boolean isApiAtLeast(int version) {
        return Build.VERSION.SDK_INT >= version;
    }

    /**
     * Replaces owner's static field fieldName with a Proxy of interfaceName that forwards every
     * call to the field's current value, calling cb before and after. Throws when the field is
     * missing, empty, or its value does not implement the interface.
     */
    static void registerProxy(Class<?> owner, final ProxyCallback cb, String fieldName, String interfaceName) throws Exception {
        Field field = owner.getDeclaredField(fieldName);
        field.setAccessible(true);
        final Object real = field.get(null);
        Class<?> iface = Class.forName(interfaceName);
        if (real == null || !iface.isInstance(real)) {
            throw new IllegalStateException(fieldName + " does not hold a " + interfaceName);
        }
        ClassLoader loader = iface.getClassLoader() != null ? iface.getClassLoader() : Utils.class.getClassLoader();
        Object proxy = Proxy.newProxyInstance(loader, new Class<?>[]{iface}, new InvocationHandler() {
            @Override
            public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
                // A failing callback never stops the call from reaching the real instance.
                try {
                    if (cb != null) {
                        cb.invoke(proxy, method, args);
                    }
                } catch (Throwable ignored) {
                }
                Object result;
                try {
                    result = method.invoke(real, args);
                } catch (InvocationTargetException e) {
                    throw e.getCause() != null ? e.getCause() : e;
                }
                try {
                    if (cb != null) {
                        cb.afterInvoke(proxy, method, args, result);
                    }
                } catch (Throwable ignored) {
                }
                return result;
            }
        });
        field.set(null, proxy);
    }
}
