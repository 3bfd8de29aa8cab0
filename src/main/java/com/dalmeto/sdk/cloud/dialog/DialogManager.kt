package com.dalmeto.sdk.cloud.dialog

import com.dalmeto.sdk.cloud.internal.dialog.PopupImpl

//优先弹窗
inline fun priorityDialog(block:Popup.() -> Unit){
    PopupImpl().let { popup ->
        block(popup)
        // Enqueued only after block has configured the popup.
        popup.enqueue()
    }
}
