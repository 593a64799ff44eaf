// Stand-in for ARouter (served, but its init scans the app's dex files for generated route
// classes, which cannot work under Robolectric). With no dex to scan, init reads the provider
// class names from the asset "arouter/providers.txt" (one per line; no file, no providers) and
// keeps those annotated with @Route. navigation(Class) gives one cached instance of the first
// kept class that implements the requested interface, or null.
package com.alibaba.android.arouter.launcher;

import android.app.Application;
import android.content.Context;
import android.util.Log;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.facade.template.IProvider;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class ARouter {

    private static final String TAG = "ARouter";
    private static final String PROVIDERS_FILE = "arouter/providers.txt";
    private static final ARouter INSTANCE = new ARouter();

    private static volatile boolean debuggable;

    private Context context;
    private final List<Class<?>> providers = new ArrayList<>();
    private final Map<Class<?>, Object> instances = new HashMap<>();

    private ARouter() {
    }

    /**
     * Each call here reloads the provider list and drops the cached instances, whereas ARouter
     * itself ignores init once a first init has succeeded.
     */
    public static void init(Application application) {
        INSTANCE.load(application);
    }

    public static void openDebug() {
        debuggable = true;
    }

    /**
     * This returns the router even before init, with no providers, whereas ARouter itself throws
     * an InitException until init has run.
     */
    public static ARouter getInstance() {
        return INSTANCE;
    }

    public synchronized <T> T navigation(Class<? extends T> service) {
        for (Class<?> type : providers) {
            if (!service.isAssignableFrom(type)) {
                continue;
            }
            Object provider = instances.get(type);
            if (provider == null) {
                provider = create(type);
                if (provider == null) {
                    return null;
                }
                instances.put(type, provider);
            }
            if (debuggable) {
                Log.d(TAG, "navigation " + service.getName() + " -> " + type.getName());
            }
            return service.cast(provider);
        }
        if (debuggable) {
            Log.d(TAG, "navigation " + service.getName() + ": no provider");
        }
        return null;
    }

    private synchronized void load(Application application) {
        context = application;
        providers.clear();
        instances.clear();
        InputStream in;
        try {
            in = application.getAssets().open(PROVIDERS_FILE);
        } catch (IOException e) {
            Log.i(TAG, "no " + PROVIDERS_FILE + ", no providers");
            return;
        }
        try (BufferedReader reader = new BufferedReader(new InputStreamReader(in, StandardCharsets.UTF_8))) {
            String line;
            while ((line = reader.readLine()) != null) {
                String name = line.trim();
                if (name.isEmpty()) {
                    continue;
                }
                try {
                    Class<?> type = Class.forName(name, false, ARouter.class.getClassLoader());
                    if (type.isAnnotationPresent(Route.class)) {
                        providers.add(type);
                    } else {
                        Log.w(TAG, name + " has no @Route, skipped");
                    }
                } catch (ClassNotFoundException e) {
                    Log.w(TAG, "no class " + name);
                }
            }
        } catch (IOException e) {
            Log.w(TAG, "cannot read " + PROVIDERS_FILE, e);
        }
    }

    private Object create(Class<?> type) {
        try {
            Object provider = type.getDeclaredConstructor().newInstance();
            if (provider instanceof IProvider) {
                ((IProvider) provider).init(context);
            }
            return provider;
        } catch (ReflectiveOperationException e) {
            Log.w(TAG, "cannot create " + type.getName(), e);
            return null;
        }
    }
}
