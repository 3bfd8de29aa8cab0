/*
 * Runtime-retained type annotation, so it applies only to provider classes and can be read by
 * reflection.
 */
package com.dalmeto.sdk.device.info.api.provider;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * A provider marked with this is created on first request, not by ProviderManager.initialize.
 * autoInit false leaves it uninitialized even then.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface LazyLoad {
    boolean autoInit() default true;
}
