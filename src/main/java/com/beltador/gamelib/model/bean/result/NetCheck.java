/*
 * Wraps one parent group of network checks behind a public field.
 */
package com.beltador.gamelib.model.bean.result;

public class NetCheck {

    public NetParent parentclass;
}
