/*
 * Integer authentication status codes; the values are not contiguous, and no constant uses 1.
 */
package com.beltador.pcsdktp.constants;

public interface AuthStatus {
    int NONE                    = 0;
    int ING                     = 2;
    int SUCCESS                 = 3;
    int FAILED                  = 4;
    int WAIT_FACE_AUTH          = 50;
}
