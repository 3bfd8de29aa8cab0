/*
 * Adds the protocol agreement row to login dialogs: a checkbox whose state lives in mIsAgree and a
 * text that joins the configured protocol names into clickable links. It extends
 * BaseDialog.setConfig, building that text and then calling setButtonBg after the base styling.
 * Subclasses supply the prefix and suffix text and may override setButtonBg and agreeReport, both
 * run after every toggle of the checkbox.
 */
package com.beltador.pcsdktp.paperlogin.dialog;

import android.content.Context;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.TextView;

import com.beltador.pcsdktp.BeltadorSDK;
import com.beltador.pcsdktp.R;
import com.beltador.pcsdktp.compat.UiUtil;
import com.beltador.pcsdktp.onekey.Protocol;
import com.beltador.pcsdktp.paperlogin.ResourceHelper;
import com.beltador.pcsdktp.utils.ProtocolsKt;
import com.dalmeto.bfflogin.uiconfig.type.ProtocolInfo;

import java.util.List;

abstract class BaseProtocolDialog extends BaseDialog {

    private boolean mIsAgree = false;
    protected boolean mNeedProtocolEnd = false;
    private final List<Protocol> mProtocolChannels = BeltadorSDK.getProtocols();


    public BaseProtocolDialog(Context context) {
        super(context);
    }

    public BaseProtocolDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    /**
     * Keeps the icon's activated state and mIsAgree in step; mIsAgree is still set when the layout
     * has no agree icon.
     */
    public void setAgreeProtocol(boolean isAgree) {
        View agreeIv = findViewById(R.id.protocol_agree_iv);
        if (agreeIv != null) {
            agreeIv.setActivated(isAgree);
        }
        mIsAgree = isAgree;
    }

    public boolean isAgreeProtocol() {
        return mIsAgree;
    }

    @Override
    protected void setConfig() {
        super.setConfig();
        setAgreement();
        setButtonBg();
    }

    /**
     * Returns without changes when the layout has no protocol_tv; otherwise protocol_agree_iv must
     * exist too, as it is used without a null check. The text is texts[0], then the names joined
     * by 、 with a final 和, then texts[1]: names A, B, C give A、B和C, one name gives A, an empty
     * list leaves prefix plus suffix.
     */
    private void setAgreement() {
        TextView agreeTv = findViewById(ResourceHelper.getId(mContext, "protocol_tv"));
        if (agreeTv == null) {
            return;
        }
        // Returning true consumes long presses on the agreement text.
        agreeTv.setOnLongClickListener(view -> true);
        setProtocolIcon();
        // 协议选择
        findViewById(ResourceHelper.getId(mContext, "protocol_agree_iv")).setOnClickListener(view -> {
            setAgreeProtocol(!isAgreeProtocol());
            agreeReport();
            setButtonBg();
        });
        // Must hold at least two entries: index 0 is the prefix, index 1 the suffix.
        String[] texts = getProtocolPrefixSuffix();
        String hebing = "、";
        String connect = "和";
        agreeTv.setText(texts[0]);
        agreeTv.setTextColor(config.getProtocolCommonColor());
        SpannableStringBuilder stringBuilder = new SpannableStringBuilder();
        List<ProtocolInfo> protocols = config.getProtocols();
        for (int i = 0, size = protocols.size(); i < size; i++) {
            if (stringBuilder.length() > 0) {
                if (i == size - 1) {
                    stringBuilder.append(connect);
                } else {
                    stringBuilder.append(hebing);
                }
            }
            ProtocolInfo info = protocols.get(i);
            stringBuilder.append(UiUtil.setSpan(info.getName(), new ProtocolClickableSpan(config.getProtocolLinkColor(), info.getUrl())));
        }
        stringBuilder.append(texts[1]);
        agreeTv.append(stringBuilder);
        // LinkMovementMethod is what lets taps reach the ClickableSpans.
        agreeTv.setMovementMethod(LinkMovementMethod.getInstance());
        UiUtil.setVisible(agreeTv, true);
        ProtocolsKt.prettyBreakText(agreeTv);
    }

    protected void setProtocolIcon() {
        findViewById(R.id.protocol_agree_iv).setBackground(config.getProtocolCheckDrawable());
    }

    /**
     * Opens its URL through BeltadorSDK on tap and draws in the configured link color with an
     * underline.
     */
    private static class ProtocolClickableSpan extends ClickableSpan {

        private final String url;
        private int linkColor;

        public ProtocolClickableSpan(int linkColor, String url) {
            this.url = url;
            this.linkColor = linkColor;
        }

        @Override
        public void onClick(View widget) {
            BeltadorSDK.openUrl(url);
        }

        @Override
        public void updateDrawState(TextPaint ds) {
            super.updateDrawState(ds);
            ds.setColor(linkColor);
            com.beltador.compat.util.UiUtil.setDefaultUnderline(ds);
        }
    }

    protected abstract String[] getProtocolPrefixSuffix();

    protected void setButtonBg() {
    }

    protected void agreeReport() {
    }
}
