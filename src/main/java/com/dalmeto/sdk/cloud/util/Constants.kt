/*
 * Holds compile-time string constants in the companion object: one key name and two web addresses,
 * the second with fixed query parameters.
 */
package com.dalmeto.sdk.cloud.util

/**
 * 常量
 */
class Constants {

    companion object {

        const val KEY_CUSTOMER_SERVICE_LINK = "customerServiceLink"

        const val HOME_DEEPSPACE = "https://game.example/home"

        const val CUSTOMER_URL = "https://support.example/client?k=APP_KEY_PLACEHOLDER&wp=1&robotShuntSwitch=1&robotId=ROBOT_ID_PLACEHOLDER&gid=GROUP_ID_PLACEHOLDER&language=zh-cn&templateId=TEMPLATE_ID_PLACEHOLDER"
    }
}
