/*
 * Uses the same React Native container as its parent, under a separate class.
 */
package com.dalmeto.sdk.rn.activity;

public class TranslucentRNActivity extends RNContainerActivity {

    public TranslucentRNActivity() {
        super();
    }
}
