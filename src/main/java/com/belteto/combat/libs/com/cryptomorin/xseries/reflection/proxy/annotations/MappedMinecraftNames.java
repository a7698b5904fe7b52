/*
 * Runtime-retained container for an array of MappedMinecraftName entries, allowed on types and
 * methods.
 */
package com.belteto.combat.libs.com.cryptomorin.xseries.reflection.proxy.annotations;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Mainly for internal usage.
 * @see ReflectNames
 */
@Target({ElementType.TYPE, ElementType.METHOD})
@Retention(RetentionPolicy.RUNTIME)
public @interface MappedMinecraftNames {
    // Has no default, so every use must supply the array.
    MappedMinecraftName[] value();
}
