/*
 * Builds the view for one login method. Companion create() returns the default implementation, and
 * a null view means none.
 */
package com.dalmeto.bfflogin.login_type

import android.content.Context
import android.view.View

interface LoginTypeItemFactory {

    companion object {
        fun create(): LoginTypeItemFactory = LoginTypeItemFactoryImpl()
    }

    fun create(context: Context, auth: ILoginAuth, index: Int, types: List<ILoginAuth>): View?

}
