/*
 * Unchecked exception for JSON validation failures.
 */
package com.beltador.compat.json.fastjson.adapter;

/**
 * JSON 校验异常
 */
public class JsonCheckException extends RuntimeException {
    public JsonCheckException() {
    }

    public JsonCheckException(String message) {
        super(message);
    }

    /**
     * Formats with String.format; a call with a single Throwable argument binds to the cause
     * constructor instead, because Java prefers non-varargs overloads.
     */
    public JsonCheckException(String message, Object... args) {
        super(String.format(message, args));
    }

    public JsonCheckException(String message, Throwable cause) {
        super(message, cause);
    }

    public JsonCheckException(Throwable cause) {
        super(cause);
    }
}
