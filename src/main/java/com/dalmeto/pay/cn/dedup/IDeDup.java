/*
 * remark marks an entry and unRemark clears it; peek, isIdle and isBusy query the marks.
 */
package com.dalmeto.pay.cn.dedup;

/**
 * Marks what is in progress, so a second start can be refused while one runs.
 */
public interface IDeDup<T> {
    void remark(T t);

    void unRemark(T t);

    T peek();

    boolean isIdle();

    boolean isBusy();
}
