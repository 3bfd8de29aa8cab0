/*
 * Two-way string transform; TlogEncrypt holds the Base64 implementation of it.
 */
package com.beltador.gamelib.utils.tlog.secure;

public interface EnDecrypt {

    String encrypt(String plain);

    String decrypt(String encoded);
}
