/*
 * Casts ServiceManager's lookup to the caller's type unchecked. A wrong type fails with
 * ClassCastException where the result is used, and an unknown name gives null.
 */
package com.galvonex.android.service.base;

/** Typed view of the one registry, {@link ServiceManager}. */
public final class ServiceLocator {

    private static final ServiceLocator INSTANCE = new ServiceLocator();

    private ServiceLocator() {
    }

    public static ServiceLocator getInstance() {
        return INSTANCE;
    }

    @SuppressWarnings("unchecked")
    public <T> T getService(String name) {
        return (T) ServiceManager.getInstance().getService(name);
    }
}
