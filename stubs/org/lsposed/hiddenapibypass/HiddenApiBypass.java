// Stands in for org.lsposed.hiddenapibypass (its ART memory tricks fail on the JVM: ExceptionInInitializerError).
package org.lsposed.hiddenapibypass;

/**
 * Off a device there is no hidden-API policy to lift, so every exemption already holds.
 */
public final class HiddenApiBypass {
    private HiddenApiBypass() {
    }

    public static boolean setHiddenApiExemptions(String... signaturePrefixes) {
        return true;
    }
}
