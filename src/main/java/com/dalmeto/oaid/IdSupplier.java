/*
 * The answer of an OAID lookup. The shared Default instance holds no state, so it can stand in
 * wherever a real supplier is missing.
 */
package com.dalmeto.oaid;

/**
 * oaid结果
 */
public interface IdSupplier {

    /**
     * 不支持时的结果: 没有OAID
     */
    IdSupplier Default = new IdSupplier() {
        @Override
        public boolean isSupported() {
            return false;
        }

        @Override
        public String getOAID() {
            return null;
        }
    };

    boolean isSupported();

    String getOAID();
}
