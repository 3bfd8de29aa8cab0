/*
 * A runtime annotation naming a Provider class. TLogReport.init makes an instance through its
 * no-argument constructor, private ones included, to fill a field that is still null.
 */
package com.beltador.gamelib.utils.tlog;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Fills a {@link TLogReport} field that is still null when the report is made.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface FieldProvider {

    Class<? extends Provider> value();

    abstract class Provider<T> {

        public abstract T get();

        /**
         * An id is effective when it is neither empty nor made of zeros and dashes only
         * ("00000000-0000-...").
         */
        public static boolean isEffectiveId(String id) {
            // matches needs the whole string to fit, so "0-0" is not effective but "0a" is.
            // Whitespace alone fails the trim check.
            return id != null && !id.trim().isEmpty() && !id.matches("[0\\-]+");
        }
    }
}
