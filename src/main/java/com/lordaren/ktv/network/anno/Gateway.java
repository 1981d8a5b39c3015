/*
 * Type annotation holding one GatewayAPI value, kept at runtime so reflection can find which value
 * a type is bound to.
 */
package com.lordaren.ktv.network.anno;

import com.lordaren.ktv.network.GatewayAPI;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface Gateway {
    GatewayAPI value();
}
