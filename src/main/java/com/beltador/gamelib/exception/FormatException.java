/*
 * An unchecked exception that carries only a message, so callers need not declare it.
 */
package com.beltador.gamelib.exception;

public class FormatException extends RuntimeException {

    public FormatException(String message) {
        super(message);
    }
}
