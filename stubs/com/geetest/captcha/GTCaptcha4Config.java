// Stand-in for the Geetest captcha v4 SDK (com.geetest.captcha), not served by Maven Central.
package com.geetest.captcha;

import java.util.Map;

public class GTCaptcha4Config {

    public static class Builder {
        /**
         * Every setting is dropped here; build always gives an empty config.
         */
        public Builder setParams(Map<String, Object> params) {
            return this;
        }

        public Builder setApiServers(String[] servers) {
            return this;
        }

        public Builder setStaticServers(String[] servers) {
            return this;
        }

        public Builder setLanguage(String language) {
            return this;
        }

        public GTCaptcha4Config build() {
            return new GTCaptcha4Config();
        }
    }
}
