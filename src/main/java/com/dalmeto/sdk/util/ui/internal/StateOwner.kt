/*
 * Declares a nullable, writable view state that an observable can carry.
 */
package com.dalmeto.sdk.util.ui.internal

import com.dalmeto.sdk.util.ui.ViewState

interface StateOwner {
    var state: ViewState?
}
