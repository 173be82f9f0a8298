/*
 * Stand-in for the server-side texts: an interface's methods answer from the resource bundle of the
 * interface's name, by method name (e.g. Messages.yes() gives the key "yes" of Messages.properties
 * beside the interface).
 */
package com.mimedex.se.iac.i18n;

import java.lang.reflect.Proxy;
import java.util.Locale;
import java.util.ResourceBundle;

public final class I18nMessages {

    private I18nMessages() {
    }

    public static Object create(final Class<?> iface) {
        final ResourceBundle bundle = ResourceBundle.getBundle(iface.getName(), Locale.getDefault(), iface.getClassLoader());
        return Proxy.newProxyInstance(iface.getClassLoader(), new Class<?>[] {iface},
                (proxy, method, args) -> bundle.getString(method.getName()));
    }
}
