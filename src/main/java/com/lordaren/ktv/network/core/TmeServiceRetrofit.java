/*
 * Turns service interfaces into dynamic proxies whose method invocations are handed to
 * subclass-built MethodCaller objects. getService creates one TmeServiceHandler per interface.
 * Each handler asks onCreateMethodCaller for a caller the first time a given Method is invoked,
 * then reuses it. Each caller's call turns the invocation's arguments into a TmeCall, and both
 * caches are guarded by synchronizing on the map itself.
 */
package com.lordaren.ktv.network.core;

import com.lordaren.ktv.network.KtvRetrofitAPI;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.HashMap;
import java.util.Map;

public abstract class TmeServiceRetrofit implements KtvRetrofitAPI {

    protected static final String NEWLINE = System.getProperty("line.separator");
    /**
     * Static, so it is shared by every instance: the handler for an interface keeps whichever
     * instance requested that interface first.
     */
    private static Map<Class<?>, TmeServiceHandler> handlerMap = new HashMap<>();

    @Override
    public <T> T getService(Class<T> serviceClazz) {
        if (serviceClazz == null) {
            throw new NullPointerException("serviceClazz is null!");
        }
        if (serviceClazz != null && !serviceClazz.isInterface()) {
            throw new RuntimeException(serviceClazz + " is not a interface !");
        }
        synchronized (handlerMap) {
            TmeServiceHandler handler = handlerMap.get(serviceClazz);
            if (handler == null) {
                handler = new TmeServiceHandler(this, serviceClazz);
                handlerMap.put(serviceClazz, handler);
            }
            // This cast is unchecked, but the proxy was created for exactly this interface.
            return (T) handler.getImpl();
        }
    }

    protected abstract MethodCaller onCreateMethodCaller(Class clazz, Method method);

    public abstract static class MethodCaller<T extends TmeCall> {

        private final Class clazz;
        private final Method method;
        public String requestMethod;
        public String path;
        public boolean skipOpenId;
        public boolean doNotPrintRequest;

        public MethodCaller(Class clazz, Method method) {
            this.clazz = clazz;
            this.method = method;
        }

        /**
         * Builds the TmeCall for one invocation from the proxy method's arguments, which are null
         * for a method with no parameters.
         */
        public abstract T call(Object[] args);
    }

    private static class TmeServiceHandler implements InvocationHandler {

        private Map<Method, MethodCaller> callerMap = new HashMap<>();
        private TmeServiceRetrofit retrofit;
        private Class clazz;
        private Object impl;

        public TmeServiceHandler(TmeServiceRetrofit retrofit, Class clazz) {
            this.clazz = clazz;
            this.retrofit = retrofit;
            this.impl = Proxy.newProxyInstance(clazz.getClassLoader(), new Class[]{clazz}, this);
        }

        public final Object getImpl() {
            return impl;
        }

        @Override
        public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
            // toString, equals and hashCode on the proxy run against the handler itself, not a
            // caller.
            if (method.getDeclaringClass() == Object.class) {
                return method.invoke(this, args);
            }
            MethodCaller caller;
            synchronized (callerMap) {
                caller = callerMap.get(method);
                if (caller == null) {
                    caller = retrofit.onCreateMethodCaller(clazz, method);
                    callerMap.put(method, caller);
                }
            }
            return caller.call(args);
        }
    }
}
