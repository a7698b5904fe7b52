/*
 * Runtime-retained container for ReflectName entries on types and methods, flagged internal
 * through the JetBrains ApiStatus annotation.
 */
package com.belteto.combat.libs.com.cryptomorin.xseries.reflection.proxy.annotations;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

import org.jetbrains.annotations.ApiStatus;

/**
 * Mainly for internal usage.
 * @see ReflectName
 *
 */
@Target({ElementType.TYPE, ElementType.METHOD})
@Retention(RetentionPolicy.RUNTIME)
@ApiStatus.Internal
public @interface ReflectNames {
    // Has no default, so every use must supply the array, which may be empty.
    ReflectName[] value();
}
