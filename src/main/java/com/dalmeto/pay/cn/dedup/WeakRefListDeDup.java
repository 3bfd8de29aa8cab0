/*
 * Keeps a last-in-first-out list of weak references to marked objects, guarded by the instance
 * lock. remark pushes onto the front, peek reads the newest entry, and unRemark deletes matching
 * entries. An entry whose object was garbage-collected still counts as present for isIdle and
 * isBusy until an unRemark call purges it.
 */
package com.dalmeto.pay.cn.dedup;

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
        Iterator<WeakReference<T>> iterator = stack.iterator();
        while (iterator.hasNext()) {
            WeakReference<T> item = iterator.next();
            // Only live references to other objects are kept; entries equal to t, null entries and
            // cleared references are all removed in the same pass.
            if (item != null && item.get() != null && !item.get().equals(t)) {
                continue;
            }
            iterator.remove();
        }
    }

    @Override
    public synchronized T peek() {
        WeakReference<T> first = stack.peek();
        if (first == null || first.get() == null) {
            return null;
        }
        return first.get();
    }

    @Override
    public synchronized boolean isIdle() {
        return stack.isEmpty();
    }

    @Override
    public boolean isBusy() {
        return !this.isIdle();
    }
}
