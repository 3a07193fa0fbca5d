package com.calbetor.sdk;

import java.lang.reflect.Proxy;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/** Records the calls an SDK listener gets: a proxy of the listener interface that keeps each call's name and arguments. */
final class Calls {
    final List<String> names = new CopyOnWriteArrayList<>();
    final List<Object[]> args = new CopyOnWriteArrayList<>();

    <T> T of(Class<T> type) {
        return type.cast(Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[]{type}, (proxy, method, a) -> {
            if (method.getDeclaringClass() == Object.class) {
                return method.getName().equals("equals") ? proxy == a[0] : method.getName().equals("hashCode") ? System.identityHashCode(proxy) : "Calls";
            }
            names.add(method.getName());
            args.add(a == null ? new Object[0] : a);
            return null;
        }));
    }

    boolean has(String name) {
        return names.contains(name);
    }

    Object arg(String name, int index) {
        return args.get(names.indexOf(name))[index];
    }
}
