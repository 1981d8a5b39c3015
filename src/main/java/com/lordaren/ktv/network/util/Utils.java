package com.lordaren.ktv.network.util;

import java.lang.reflect.GenericArrayType;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.lang.reflect.TypeVariable;
import java.lang.reflect.WildcardType;

import okhttp3.Protocol;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

/** Reflection helpers for the API interfaces. */
public final class Utils {
    private Utils() {
    }

    /** True when type holds a type variable or a wildcard, so no concrete response type can be made. */
    public static boolean hasUnresolvableType(Type type) {
        // A Class is always concrete.
        if (type instanceof Class<?>) {
            return false;
        }
        if (type instanceof ParameterizedType) {
            for (Type argument : ((ParameterizedType) type).getActualTypeArguments()) {
                if (hasUnresolvableType(argument)) {
                    return true;
                }
            }
            return false;
        }
        if (type instanceof GenericArrayType) {
            return hasUnresolvableType(((GenericArrayType) type).getGenericComponentType());
        }
        // A type variable or a wildcard has no single concrete class to build a response from.
        if (type instanceof TypeVariable || type instanceof WildcardType) {
            return true;
        }
        // Only these four Type kinds are handled, so any other kind fails at once instead of
        // counting as resolvable.
        throw new IllegalArgumentException("Unexpected type " + type);
    }

    /** The answer for a request that failed with e before any reply: code 0, e as message, empty body. */
    public static Response getEmptyResponse(Request request, Exception e) {
        // Code 0 is no HTTP status, so it marks a failure that got no reply. The body is empty,
        // not null, so callers can read it.
        return new Response.Builder()
                .request(request)
                .protocol(Protocol.HTTP_1_1)
                .code(0)
                .message(String.valueOf(e))
                .body(ResponseBody.create(null, new byte[0]))
                .build();
    }
}
