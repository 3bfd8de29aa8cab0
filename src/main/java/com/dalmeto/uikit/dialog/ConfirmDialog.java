/*
 * Shows a one-button confirmation dialog that the user cannot cancel. It fills the title and
 * content, and uses the caller's button text only when that text is non-empty. The context is
 * wrapped in a locale context and a DesignContext with WidthAdapter(390) before the themed Dialog
 * is built.
 */
package com.dalmeto.uikit.dialog;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.dalmeto.sdk.util.i18n.I18n;
import com.dalmeto.sdk.util.ui.DesignContext;
import com.dalmeto.sdk.util.ui.WidthAdapter;
import com.dalmeto.uikit.R;

public class ConfirmDialog extends Dialog {
    private Button mConfirmBtn;

    public ConfirmDialog(Context context, String title, String content, String okText) {
        super(new DesignContext(I18n.createLocaleContext(context),//
                new WidthAdapter(390)), R.style.PPPCUIKitBaseDialogStyle);

        // Back presses cannot cancel the dialog, so the confirm button is its intended exit.
        setCancelable(false);

        setContentView(R.layout.pppc_uikit_confirm_dialog);
        TextView mTitleTv = findViewById(R.id.tv_confirm_dialog_title);
        mTitleTv.setText(title);

        TextView mContentTv = findViewById(R.id.tv_confirm_dialog_content);
        mContentTv.setText(content);

        mConfirmBtn = findViewById(R.id.btn_confirm_dialog_confirm);
        // If okText is null or empty, the button keeps the text from the layout.
        if (!TextUtils.isEmpty(okText)) {
            mConfirmBtn.setText(okText);
        }
    }

    /**
     * Only valid after construction, which sets mConfirmBtn. The listener is attached directly to
     * the confirm button.
     */
    public void setOnOkListener(View.OnClickListener listener) {
        mConfirmBtn.setOnClickListener(listener);
    }

}
