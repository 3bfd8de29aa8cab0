/*
 * Builds the game's informational dialogs on top of orderDialog, filling the title, content and
 * button views of its layout from data maps. Each builder reads string fields through the path
 * helper and keeps the layout's existing text whenever the data or a field is null. Each builder
 * also hides the buttons it does not use. The maintenance dialog keeps one dismiss button, while
 * the two explanation dialogs hide both buttons and are closed by back press or outside touch.
 */
package com.dalmeto.sdk.cloud.dialog

import android.app.Dialog
import android.content.Context
import android.view.Gravity

import com.dalmeto.sdk.cloud.R
import com.dalmeto.sdk.cloud.export.GameWidget
import com.dalmeto.sdk.cloud.util.onClick
import com.dalmeto.sdk.cloud.util.setLineHeightCompat
import com.dalmeto.sdk.util.gson.convert
import com.dalmeto.sdk.util.visible
import com.dalmeto.sdk.util.gson.evaluatePath
import com.dalmeto.sdk.util.gson.splitPath

import com.google.gson.reflect.TypeToken

/**
 * Reads the value at [path] as a string, converting it through Gson when it is not already one.
 */
private fun Map<String, *>.string(path: String): String? {
    // The path is split into segments and walked through the map, and a missing value yields null
    // so callers keep the layout default.
    val value = evaluatePath(*splitPath(path).toTypedArray()) ?: return null
    val token = object : TypeToken<String>() {}
    // For the non-generic String token, rawType equals type, so a String value is returned as is.
    if (value is String && token.rawType == token.type) {
        return value
    }
    // Any other value, such as a number, is handed to convert with the String type.
    val converted: Any? = value.convert(token.type)
    return converted as String?
}

/**
 * 游戏维护中提示弹框
 */
fun MaintainDialog(
    context: Context,
    data: Map<String, *>? = GameWidget.maintenanceInfo.value.data,
): Dialog = orderDialog(context) {

    // Both back press and outside touch close the dialog, in addition to its single button.
    setCancelable(true)
    setCanceledOnTouchOutside(true)

    val title = data?.string("title")
    val titleView = textView(R.id.title)
    if (title != null) titleView.text = title

    val description = data?.string("description")
    val contentView = textView(R.id.content)
    if (description != null) contentView.text = description

    contentView.gravity = Gravity.CENTER

    // Only button1 is used, so button2 is hidden to leave a single action.
    textView(R.id.button2).visible = false

    val buttonText = data?.string("button")
    val button1 = textView(R.id.button1)
    if (buttonText != null) button1.text = buttonText

    button1.onClick {
        dismiss()
    }

}

/**
 * 游戏限时免费时间卡说明
 */
fun DurationExplainDialog(
    context: Context,
    title: CharSequence? = null
): Dialog = orderDialog(context) {

    setCancelable(true)
    setCanceledOnTouchOutside(true)

    // The data is read once while building, so later changes to freeCardInfo do not update a
    // dialog that is already open.
    val data = GameWidget.freeCardInfo.value.data

    // An explicit title argument takes precedence over the title in the data.
    val titleText = title ?: data?.string("title")
    val titleView = textView(R.id.title)
    if (titleText != null) titleView.text = titleText

    val description = data?.string("description")
    val contentView = textView(R.id.content)
    if (description != null) contentView.text = description

    // Text size is converted from sp to pixels and then set in pixel units, together with a 20dp
    // line height and a 110dp minimum height.
    content.setTextSizePx(13f.sp)
    content.setLineHeightCompat(20.dp)

    content.minHeight = 110.dp

    // With both buttons hidden, the dialog is closed by back press or outside touch, as enabled
    // above.
    textView(R.id.button1).visible = false
    textView(R.id.button2).visible = false

}

/**
 * 套餐卡说明
 */
fun PlayCardExplainDialog(
    context: Context,
    title: CharSequence? = null
): Dialog = orderDialog(context) {

    setCancelable(true)
    setCanceledOnTouchOutside(true)

    // Works like the free card dialog, but reads playCardInfo once at build time.
    val data = GameWidget.playCardInfo.value.data

    val titleText = title ?: data?.string("title")
    val titleView = textView(R.id.title)
    if (titleText != null) titleView.text = titleText

    val description = data?.string("description")
    val contentView = textView(R.id.content)
    if (description != null) contentView.text = description

    content.setTextSizePx(13f.sp)
    content.setLineHeightCompat(20.dp)

    content.minHeight = 110.dp

    textView(R.id.button1).visible = false
    textView(R.id.button2).visible = false

}
