/*
 * Shows a dialog with a title, body text and two buttons whose labels are fixed at construction.
 * initView fills the dialog_privacy_confirm_layout views and wires both buttons. Each button
 * dismisses the dialog and then runs its own optional callback, set through the two setters.
 */
package com.beltador.pcsdktp.dialog;

import android.content.Context;
import android.widget.TextView;

import com.beltador.pcsdktp.R;
import com.beltador.pcsdktp.paperlogin.dialog.BaseDialog;

/**
 * 带两个按钮的弹出框
 */
public class TwoButtonDialog extends BaseDialog {
    private final CharSequence mTitle;
    private final CharSequence mContent;
    private final CharSequence mLeftButtonText;
    private final CharSequence mRightButtonText;
    /**
     * The callbacks are mutable and read only at click time, so a setter called after initView
     * still takes effect. With no callback set, a click just dismisses.
     */
    private ICancelCallback mCancelCallback;
    private IConfirmCallback mConfirmCallback;

    public TwoButtonDialog(Context context, CharSequence title, CharSequence content, CharSequence leftButtonText, CharSequence rightButtonText) {
        super(context);
        mTitle = title;
        mContent = content;
        mLeftButtonText = leftButtonText;
        mRightButtonText = rightButtonText;
    }

    @Override
    public void initView() {
        super.initView();
        // The content view must be set before the lookups below. The ids title, protocol_tv,
        // tv_deny and tv_agree must exist in this layout, otherwise findViewById returns null and
        // the setText calls throw.
        setContentView(R.layout.dialog_privacy_confirm_layout);
        ((TextView) findViewById(R.id.title)).setText(mTitle);
        ((TextView) findViewById(R.id.protocol_tv)).setText(mContent);
        TextView leftButton = findViewById(R.id.tv_deny);
        leftButton.setText(mLeftButtonText);
        // The dialog is dismissed first, so the callback runs after the dismiss request has been
        // made.
        leftButton.setOnClickListener(v -> {
            dismiss();
            if (mCancelCallback != null) {
                mCancelCallback.callback();
            }
        });
        TextView rightButton = findViewById(R.id.tv_agree);
        rightButton.setText(mRightButtonText);
        rightButton.setOnClickListener(v -> {
            dismiss();
            if (mConfirmCallback != null) {
                mConfirmCallback.callback();
            }
        });
    }

    public void setRightBtnClickCallback(IConfirmCallback confirmCallback) {
        this.mConfirmCallback = confirmCallback;
    }

    public void setLeftBtnClickCallback(ICancelCallback cancelCallback) {
        this.mCancelCallback = cancelCallback;
    }

    public interface IConfirmCallback {
        void callback();
    }

    public interface ICancelCallback {
        void callback();
    }
}
