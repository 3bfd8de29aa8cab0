/*
 * Contract for a share plugin: perform a share, and report whether it supports a method.
 */
package com.beltador.gamelib.Plugin.base;

import com.beltador.gamelib.model.bean.ShareData;

public interface IShare {

    void share(ShareData shareData);

    boolean isSupportMethod(String method);
}
