/*
 * A no-argument supplier returning R; having one method, it can be a lambda target.
 */
package com.dalmeto.sdk.device.info.lazy;

/**
 * @hide
 */
public interface Function0<R> {
    R invoke();
}
