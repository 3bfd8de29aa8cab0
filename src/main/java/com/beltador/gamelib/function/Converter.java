/*
 * A one-method converter that turns an F into a T.
 */
package com.beltador.gamelib.function;

public interface Converter<F, T> {

    T convert(F from);
}
