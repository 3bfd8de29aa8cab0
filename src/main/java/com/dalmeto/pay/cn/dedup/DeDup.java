/*
 * Holder for the shared dedup registries; PAY is one instance for the whole process.
 */
package com.dalmeto.pay.cn.dedup;

public class DeDup {
    /**
     * The pay dialogs on screen; a new payment starts only while none is.
     */
    public static final IDeDup<Object> PAY = new WeakRefListDeDup<>();
}
