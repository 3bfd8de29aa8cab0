/*
 * Supplies MainPresenter instances, and each invoke call builds a new one.
 */
package com.dalmeto.sdk.cloud.module.main

internal object MainPresenterFactory : () -> MainPresenter {

    override fun invoke(): MainPresenter {
        return MainPresenter()
    }

}
