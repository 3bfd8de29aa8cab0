// Stands in for the China Mobile login SDK's LoginAuthActivity (com.cmic.sso.sdk, not served): the auth page, never started here.
package com.cmic.sso.sdk.view;

import android.app.Activity;

public class LoginAuthActivity extends Activity {
}
