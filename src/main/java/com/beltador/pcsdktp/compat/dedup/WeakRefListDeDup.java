/*
 * Records marks as weak references on a stack whose head is the newest; every method except isBusy
 * is synchronized on the instance.
 */
package com.beltador.pcsdktp.compat.dedup;

import java.lang.ref.WeakReference;
import java.util.Iterator;
import java.util.LinkedList;

public class WeakRefListDeDup<T> implements IDeDup<T> {

    private final LinkedList<WeakReference<T>> stack = new LinkedList<>();

    @Override
    public synchronized void remark(T t) {
        stack.push(new WeakReference<>(t));
    }

    @Override
    public synchronized void unRemark(T t) {
        // Removes every entry equal to t, not just the newest, and also drops entries whose
        // referent was collected.
        for (Iterator<WeakReference<T>> iterator = stack.iterator(); iterator.hasNext(); ) {
            WeakReference<T> ref = iterator.next();
            if (ref == null ||
                ref.get() == null ||
                ref.get().equals(t)
            ) iterator.remove();
        }
    }

    @Override
    public synchronized T peek() {
        WeakReference<T> ref = stack.peek();
        if (ref == null) return null;
        return ref.get();
    }

    @Override
    public synchronized boolean isIdle() {
        // Collected entries still count until unRemark purges them, so this can return false while
        // peek returns null.
        return stack.isEmpty();
    }

    @Override
    public boolean isBusy() {
        return !isIdle();
    }
}
