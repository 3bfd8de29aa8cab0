package com.dalmeto.sdk.router.compat

import com.beltador.gamelib.DALREMEX
import com.beltador.gamelib.model.bean.result.BaseResult

class RouterAdapterImplPSDK: RouterAdapter {

    override fun routerCallback(router: String, content: String) {
        DALREMEX.getInstance().sendCB2Unity(router, content)
    }

    /**
     * Overrides the default so the `BaseResult` goes to `DALREMEX` as an object, skipping the
     * fastjson conversion.
     */
    override fun routerCallback(router: String, result: BaseResult) {
        DALREMEX.getInstance().sendCB2Unity(router, result)
    }

}
