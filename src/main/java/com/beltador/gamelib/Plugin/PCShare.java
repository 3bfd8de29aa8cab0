/*
 * Holds only the callback type through which a share result goes back, matched by a handle string.
 */
package com.beltador.gamelib.Plugin;

import com.beltador.gamelib.model.bean.result.ShareResult;

public class PCShare {

    /**
     * Answers a web share, keyed by the handle the page gave.
     */
    public interface ShareListener {

        void result(String handle, ShareResult result);
    }
}
