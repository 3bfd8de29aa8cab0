/*
 * A unique sentinel Object; an identity check cannot confuse it with any real value, null
 * included.
 */
package com.dalmeto.sdk.device.info.lazy.impl;

/**
 * @hide
 */
public class LazyUtil {
    public static final Object UNINITIALIZED_VALUE = new Object();
}
