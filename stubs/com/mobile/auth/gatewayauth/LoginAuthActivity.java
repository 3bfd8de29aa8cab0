// Stands in for the Aliyun one-key login SDK's LoginAuthActivity (com.mobile.auth.gatewayauth, not served): the auth page, never started here.
package com.mobile.auth.gatewayauth;

import android.app.Activity;

public class LoginAuthActivity extends Activity {
}
