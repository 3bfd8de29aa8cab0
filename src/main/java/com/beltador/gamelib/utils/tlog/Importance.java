/*
 * The priority of a TLog; the default policy sends its name under the body's importance key.
 */
package com.beltador.gamelib.utils.tlog;

public enum Importance {
    NORMAL, HIGH
}
