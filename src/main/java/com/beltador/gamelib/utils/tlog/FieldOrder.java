/*
 * A runtime annotation that TLogReport reads to sort public instance fields by their value. Fields
 * without it are left out of the line.
 */
package com.beltador.gamelib.utils.tlog;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Position of a public field of a {@link TLogReport} in the log line, from 1.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface FieldOrder {
    int value();
}
