/*
 * Shows a dialog with a title, content and two stacked buttons. The caller supplies each button's
 * text and handler, and the minor button stays hidden until its setter is called. The cancelable
 * flag decides whether a cancel can occur, and setOnCancelCallbackListener attaches the handler
 * run when it does. The context is wrapped the same way as in ConfirmDialog.
 */
package com.dalmeto.uikit.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.dalmeto.sdk.util.i18n.I18n;
import com.dalmeto.sdk.util.ui.DesignContext;
import com.dalmeto.sdk.util.ui.WidthAdapter;
import com.dalmeto.uikit.R;

public class VerticalTwoButtonDialog extends Dialog {
    private Button mConfirmBtn;
    private TextView mTvMinor;

    public VerticalTwoButtonDialog(Context context, boolean cancelable, String title, String content) {
        super(new DesignContext(I18n.createLocaleContext(context),//
                new WidthAdapter(390)), R.style.PPPCUIKitBaseDialogStyle);

        setCancelable(cancelable);

        setContentView(R.layout.pppc_uikit_vertical_two_button_dialog);

        TextView mTitleTv = findViewById(R.id.pppc_tv_confirm_dialog_title);
        mTitleTv.setText(title);

        TextView mContentTv = findViewById(R.id.pppc_tv_confirm_dialog_content);
        mContentTv.setText(content);

        mConfirmBtn = findViewById(R.id.pppc_btn_main);
        mTvMinor = findViewById(R.id.pppc_btn_minor);

        // Hidden by default, so a dialog that never calls setMinorClickListener shows only the
        // main button.
        mTvMinor.setVisibility(View.GONE);
    }

    /**
     * Overwrites whatever text the layout gave the main button, so callers should always pass the
     * text they want shown.
     */
    public void setMainClickListener(String text, View.OnClickListener listener) {
        mConfirmBtn.setText(text);
        mConfirmBtn.setOnClickListener(listener);
    }

    /**
     * Setting the minor button's text and handler is also what makes it visible.
     */
    public void setMinorClickListener(String text, View.OnClickListener listener) {
        mTvMinor.setText(text);
        mTvMinor.setOnClickListener(listener);

        mTvMinor.setVisibility(View.VISIBLE);
    }

    /**
     * Passes the listener to Dialog's cancel listener. When the dialog was built with cancelable
     * false, back presses do not cancel it.
     */
    public void setOnCancelCallbackListener(DialogInterface.OnCancelListener listener) {
        setOnCancelListener(listener);
    }
}
