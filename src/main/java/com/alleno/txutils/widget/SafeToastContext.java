/*
 * Wraps a Context so that the window service it returns is a dynamic proxy of WindowManager. The
 * proxy forwards every call to the real service. A BadTokenException thrown inside that call is
 * printed and swallowed, and the call returns null; any other exception is rethrown unwrapped.
 * Every other service, and a null window service, passes through unchanged.
 */
package com.alleno.txutils.widget;

import android.content.Context;
import android.content.ContextWrapper;
import android.view.WindowManager;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Proxy;

/**
 * 提示框所在界面已关闭时，添加视图抛出的BadTokenException不致崩溃
 */
public class SafeToastContext extends ContextWrapper {

    public SafeToastContext(Context base) {
        super(base);
    }

    @Override
    public Object getSystemService(String name) {
        Object service = super.getSystemService(name);
        if (!Context.WINDOW_SERVICE.equals(name) || service == null) {
            return service;
        }
        return Proxy.newProxyInstance(WindowManager.class.getClassLoader(), new Class<?>[]{WindowManager.class},
                (proxy, method, args) -> {
                    try {
                        return method.invoke(service, args);
                    } catch (InvocationTargetException e) {
                        if (e.getCause() instanceof WindowManager.BadTokenException) {
                            e.getCause().printStackTrace();
                            return null;
                        }
                        // Throwing the cause instead of the InvocationTargetException means
                        // callers see the original exception type.
                        throw e.getCause();
                    }
                });
    }
}
