/*
 * State changes only through remark and unRemark; peek, isIdle and isBusy read it.
 */
package com.beltador.pcsdktp.compat.dedup;

/**
 * Marks who currently holds a flow (a login dialog on screen), so a second request can be refused.
 */
public interface IDeDup<T> {
    void remark(T t);

    void unRemark(T t);

    T peek();

    boolean isIdle();

    boolean isBusy();
}
