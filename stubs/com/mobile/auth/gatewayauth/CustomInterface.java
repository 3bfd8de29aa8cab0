// Stands in for the Aliyun one-key login SDK's CustomInterface (com.mobile.auth.gatewayauth, not served).
package com.mobile.auth.gatewayauth;

import android.content.Context;

public interface CustomInterface {
    void onClick(Context context);
}
