package com.dalmeto.sdk.util.ui

import android.content.Context
import com.dalmeto.sdk.util.context.UiAdaptContext

/**
 * 有设计稿的 Context，生成适配尺寸
 */
open class DesignContext(
    baseContext: Context,
    adapter: UiAdapter = WidthAdapter(360)
) : UiAdaptContext(
    baseContext,
    initializer = { context ->
        adapter
            .reConfiguration(context)
            .also { c -> adapter.adapt(c) }
    }
)
