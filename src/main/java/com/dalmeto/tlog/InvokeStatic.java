/*
 * Runtime-retained method annotation, readable by reflection, that names a static method to run in
 * place of an interface method.
 */
package com.dalmeto.tlog;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Marks an interface method that is answered by calling the static method {@code api} of
 * {@code target} with the same arguments.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
public @interface InvokeStatic {
    String api();

    Class<?> target();
}
