/*
 * Two choices of status bar icon contrast.
 */
package com.dalmeto.sdk.util.widget

/**
 * LIGHT: a light status bar with dark icons; DARK: light icons.
 */
enum class StatusMode {
    LIGHT,
    DARK,
}
