/*
 * An unchecked exception that carries only a message, so callers need not declare it.
 */
package com.beltador.gamelib.exception;

public class SdkException extends RuntimeException {

    public SdkException(String message) {
        super(message);
    }
}
