// Stands in for the Aliyun one-key login SDK's AuthRegisterViewConfig (com.mobile.auth.gatewayauth, not served).
package com.mobile.auth.gatewayauth;

import android.view.View;

public class AuthRegisterViewConfig {

    /**
     * Every setter ignores its argument and build returns an empty config, unlike the SDK's
     * builder, which keeps the view, root id and click handler.
     */
    public static class Builder {
        public Builder setView(View view) {
            return this;
        }

        public Builder setRootViewId(int id) {
            return this;
        }

        public Builder setCustomInterface(CustomInterface customInterface) {
            return this;
        }

        public AuthRegisterViewConfig build() {
            return new AuthRegisterViewConfig();
        }
    }
}
