/*
 * Hides the soft keyboard for the window a view is attached to. A null view returns at once,
 * without touching the input method service.
 */
package com.beltador.gamelib.utils

import android.content.Context
import android.view.View
import android.view.inputmethod.InputMethodManager

object KeyboardUtils {

    @JvmStatic
    fun hideKeyboard(view: View?) {
        view ?: return
        // The window token serves for an input field inside a layout too.
        (view.context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager).hideSoftInputFromWindow(view.windowToken, 0)
    }
}
