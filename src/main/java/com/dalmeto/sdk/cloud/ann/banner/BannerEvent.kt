/*
 * Holds the show and hide flags that BannerDialog observes.
 */
package com.dalmeto.sdk.cloud.ann.banner

data class BannerEvent(val visible: Boolean = true, val inVisible: Boolean = false)
