// Stands in for the Aliyun one-key login SDK's AuthRegisterXmlConfig (com.mobile.auth.gatewayauth, not served).
package com.mobile.auth.gatewayauth;

import com.mobile.auth.gatewayauth.ui.AbstractPnsViewDelegate;

public class AuthRegisterXmlConfig {

    public static class Builder {
        /**
         * The layout and delegate are dropped, so the delegate's onViewCreated is never called,
         * unlike the SDK, which inflates the layout and hands it over.
         */
        public Builder setLayout(int layoutId, AbstractPnsViewDelegate delegate) {
            return this;
        }

        public AuthRegisterXmlConfig build() {
            return new AuthRegisterXmlConfig();
        }
    }
}
