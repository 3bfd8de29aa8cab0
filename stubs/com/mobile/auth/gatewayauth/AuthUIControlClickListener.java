// Stands in for the Aliyun one-key login SDK's AuthUIControlClickListener (com.mobile.auth.gatewayauth, not served).
package com.mobile.auth.gatewayauth;

import android.content.Context;

public interface AuthUIControlClickListener {
    void onClick(String code, Context context, String jsonString);
}
