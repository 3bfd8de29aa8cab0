/*
 * Asks the user for text and sends it to the running game. The confirm button trims the input,
 * wraps it as JSON under the key "content", pushes it through CloudBridge with 0 and 1002, and
 * closes. Back press and outside touches cannot close the dialog. Its views are built in the
 * constructor, so setContent works right after construction.
 */
package com.dalmeto.cloudgames.wl.dialog;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.dalmeto.cloudgames.wl.CloudBridge;
import com.dalmeto.cloudgames.wl.R;
import com.dalmeto.sdk.bff.internal.GsonUtil;
import com.dalmeto.sdk.util.dialog.XDialogKt;
import com.dalmeto.sdk.util.ui.UiAdapt;

import java.util.HashMap;
import java.util.Map;

/***
 * 用户输入弹窗
 */
public class InputDialog extends Dialog {
    private EditText editText;

    public InputDialog(Context context) {
        super(UiAdapt.adapt(context, 390));
        XDialogKt.defaultSetting(this);
        setContentView(R.layout.dialog_input);
        setCancelable(false);
        setCanceledOnTouchOutside(false);

        editText = findViewById(R.id.edittext_input);

        findViewById(R.id.btn_sure).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Map<String, Object> bridgeContent = new HashMap<>(8);
                // An empty field sends an empty string; it is not skipped.
                bridgeContent.put("content", editText.getText().toString().trim());
                // The map is serialised with the shared Gson, giving an object with one "content"
                // member.
                CloudBridge.pushToGame(0, 1002, GsonUtil.getGson().toJson(bridgeContent));
                dismiss();
            }
        });
    }

    public void setContent(String content) {
        // A null or empty content leaves the field's current text unchanged.
        if (!TextUtils.isEmpty(content) && editText != null) {
            editText.setText(content);
        }
    }
}
