/*
 * Registers the announce Koin module on init, starting an empty Koin application first if none
 * exists so loading has a context.
 */
package com.dalmeto.sdk.cloud.ann

import com.dalmeto.sdk.util.Initializer
import org.koin.core.context.GlobalContext
import org.koin.core.context.loadKoinModules
import org.koin.core.context.startKoin

class AnnInit : Initializer(){
    override fun onInit() {
        if(GlobalContext.getKoinApplicationOrNull() == null)
            startKoin {  }
        loadKoinModules(announce)
    }
}
