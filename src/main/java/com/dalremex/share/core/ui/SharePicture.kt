/*
 * Stores the panel's captured bitmap as a JPEG through FileUtil at the single fixed share path,
 * and reports whether FileUtil succeeded.
 */
package com.dalremex.share.core.ui

import android.graphics.Bitmap
import com.beltador.compat.util.FileUtil
import com.dalremex.share.core.model.XShareData
import com.dalremex.share.core.util.SHARE_PATH_STORAGE

/**
 * Writes the captured panel picture to [SHARE_PATH_STORAGE], from where [shareData] is shared.
 */
fun savePictureToStorage(shareData: XShareData, bitmap: Bitmap): Boolean {
    return FileUtil.saveBitmapByJPEG(bitmap, SHARE_PATH_STORAGE)
}
