/*
 * Static holder for the shared dedup instances; LOGIN is a single process-wide instance.
 */
package com.beltador.pcsdktp.compat.dedup;

public class DeDup {
    /** The login dialogs and loadings on screen. */
    public static final IDeDup<Object> LOGIN = new WeakRefListDeDup<>();
}
