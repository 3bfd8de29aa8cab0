/*
 * Permission rationale helpers. getRationale looks up the text with the SDK instance's context,
 * while show and dismiss pass straight through and take no context.
 */
package com.beltador.gamelib.utils.rationale;

import com.beltador.gamelib.DALREMEX;

/**
 * Legacy, context-free entry of {@link com.dalmeto.permission.rational.Rationale}.
 */
public class Rationale {

    public static String getRationale(String permission) {
        return com.dalmeto.permission.rational.Rationale.getRationale(DALREMEX.getInstance().getContext(), permission);
    }

    public static void show(String text) {
        com.dalmeto.permission.rational.Rationale.show(text);
    }

    public static void dismiss() {
        com.dalmeto.permission.rational.Rationale.dismiss();
    }
}
