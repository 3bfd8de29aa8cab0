/*
 * Checked exception that carries a UI handling type next to its message; the one-argument
 * constructor sets the type to TOAST.
 */
package com.beltador.pcsdktp.paperlogin.exception;

public class LoginUIException extends Exception{

    public @interface UIExceptionType{
        int TOAST = 1;
        int DISMISS = 2;
        int INTERRUPT = 3;
    }

    public int eType;

    /**
     * Leaves eType at 0, which matches none of the declared types.
     */
    public LoginUIException() {
    }

    public LoginUIException(String message) {
        this(UIExceptionType.TOAST, message);
    }

    public LoginUIException(int eType, String message) {
        super(message);
        this.eType = eType;
    }
}
