/*
 * Groups the network checks under one parent type and tells whether any of them has left WAITING.
 */
package com.beltador.gamelib.model.bean.result;

import java.util.List;

public class NetParent {

    public int parenttype;
    public List<NetSub> subclass;

    /**
     * True while none of the checks has started.
     */
    public boolean waiting() {
        // A null or empty list counts as not started, so waiting() returns true.
        if (subclass != null) {
            for (NetSub sub : subclass) {
                if (sub.opStatus != NetSub.OpState.WAITING) {
                    return false;
                }
            }
        }
        return true;
    }
}
