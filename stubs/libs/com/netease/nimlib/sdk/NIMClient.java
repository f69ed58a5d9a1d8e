// Stand-in for the NetEase NIM SDK (IM cloud); not the vendor's code.
package com.netease.nimlib.sdk;

import java.util.HashMap;
import java.util.Map;

/** Hands out one in-process implementation per service class. */
public class NIMClient {
    private static final Map<Class<?>, Object> services = new HashMap<>();

    public static synchronized <T> T getService(Class<T> clazz) {
        Object service = services.get(clazz);
        if (service == null) {
            try {
                service = clazz.newInstance();
            } catch (ReflectiveOperationException e) {
                throw new IllegalArgumentException(clazz.getName(), e);
            }
            services.put(clazz, service);
        }
        return clazz.cast(service);
    }
}
