package com.galvonex.android.service.base;

import android.content.Context;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/** The service registry: providers by name; each service is made on its first lookup and kept. */
public final class ServiceManager {

    private static final ServiceManager INSTANCE = new ServiceManager();

    private final Map<String, IYzjProvider<?>> providers = new ConcurrentHashMap<>();
    private final Map<String, Object> services = new ConcurrentHashMap<>();
    private Context context;

    private ServiceManager() {
    }

    public static ServiceManager getInstance() {
        return INSTANCE;
    }

    public void register(Context context, IYzjProvider<?>... list) {
        this.context = context;
        for (IYzjProvider<?> provider : list) {
            provider.applyOptions(context);
            providers.put(provider.getServiceName(), provider);
            services.remove(provider.getServiceName());
        }
    }

    /** The service registered under name, or null when there is none. */
    public synchronized Object getService(String name) {
        Object service = services.get(name);
        if (service == null) {
            IYzjProvider<?> provider = providers.get(name);
            if (provider == null) {
                return null;
            }
            service = provider.newService(context);
            services.put(name, service);
        }
        return service;
    }
}
