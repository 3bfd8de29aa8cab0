/*
 * Common base for the login dialogs: it adapts the context, makes the dialog non-cancelable, owns
 * a loading dialog and records the show time for stay-time reports. onCreate calls initView and
 * then setConfig, so subclasses that inflate their layout in initView have views ready when
 * setConfig styles them from the shared UiConfig. Attach and detach pair remark and unRemark on
 * DeDup.LOGIN, and static helpers keep the cached account and the one-key flag in LoginCache.
 */
package com.beltador.pcsdktp.paperlogin.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.os.SystemClock;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.beltador.pcsdktp.R;
import com.beltador.pcsdktp.compat.ClickRegion;
import com.beltador.pcsdktp.compat.dedup.DeDup;
import com.beltador.pcsdktp.config.UiConfig;
import com.beltador.pcsdktp.utils.AdaptUtilKt;
import com.beltador.pcsdktp.utils.LoginCache;
import com.dalmeto.sdk.util.dialog.XDialogKt;

public class BaseDialog extends Dialog {

    protected Context mContext;

    /**
     * Set in show; remains 0 until the dialog is first shown.
     */
    protected long mCreateTime;

    private LoadingDialog mLoadingDialog;

    protected UiConfig config = UiConfig.INSTANCE;

    protected double mScale = 0.9013333333333333;

    public static void cacheAccount(String account) {
        LoginCache.putString("account", account);
    }

    /**
     * Returns an empty string when no account was cached.
     */
    protected static String getCachedAccount() {
        return LoginCache.getString("account", "");
    }

    public static boolean isFromOneKey() {
        return LoginCache.getBoolean("fromOneKey");
    }

    public static void setFromOneKey(boolean fromOneKey) {
        LoginCache.putBoolean("fromOneKey", fromOneKey);
    }

    public BaseDialog(Context context) {
        this(context, R.style.CustomDialog);
    }

    /**
     * mContext is read from getContext after super so it is the adapted context the dialog runs
     * in; setCancelable(false) stops back presses and outside touches from cancelling it.
     */
    public BaseDialog(Context context, int theme) {
        super(AdaptUtilKt.adapt(context), theme);
        XDialogKt.defaultSetting(this);
        mContext = getContext();
        mLoadingDialog = new LoadingDialog(mContext);
        setCancelable(false);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // initView must run before setConfig so that views inflated there exist when they are
        // styled.
        initView();
        setConfig();
        // 此处增大协议同意按钮区域
        ClickRegion.extend(-20, -20, findViewById(android.R.id.content),
                findViewById(R.id.protocol_agree_iv));
    }

    public void initView() {

    }

    protected String getPageName() {
        return "";
    }

    @Override
    public void show() {
        // The time is taken before super.show so stay times measured from the load report onward
        // start at this moment.
        mCreateTime = SystemClock.elapsedRealtime();
        super.show();
        XDialogKt.contentCenter(this, false);
    }


    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        DeDup.LOGIN.remark(this);
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        DeDup.LOGIN.unRemark(this);
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // Default window settings are reapplied with false each time the dialog regains focus.
        if (hasFocus) {
            XDialogKt.defaultSetting(this, false);
        }
    }

    protected void showLoading(String hint) {
        mLoadingDialog.setHint(hint).show();
    }

    /**
     * Does nothing unless the loading dialog is showing; any exception while dismissing is printed
     * and dropped so the caller continues.
     */
    protected void dismissLoading() {
        try {
            if (mLoadingDialog != null && mLoadingDialog.isShowing()) {
                mLoadingDialog.dismiss();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Whole seconds since show by integer division: 2,500 ms gives 2.
     */
    protected long getStayTime() {
        return (SystemClock.elapsedRealtime() - mCreateTime) / 1000;
    }

    /**
     * Any of these ids that exists as a TextView in the current layout gets the login button color
     * and background.
     */
    private static int[] commit_ids = {R.id.login_tv, R.id.bind_tv, R.id.commit_tv, R.id.commit_verification_tv};
    protected void setConfig() {
        // Every lookup is null-checked because each subclass layout holds only some of these
        // views.
        View base_cons = findViewById(R.id.base_cons);
        if (base_cons != null) {
            base_cons.setBackgroundDrawable(config.getBackground());
        }
        ImageView logoIv = findViewById(R.id.logo_large_iv);
        if (logoIv != null) {
            logoIv.setImageDrawable(config.getLargeLogoIcon());
        }
        ImageView return_iv = findViewById(R.id.return_iv);
        if (return_iv != null) {
            return_iv.setImageDrawable(config.getBackIcon());
        }
        ImageView close_iv = findViewById(R.id.close_iv);
        if (close_iv != null) {
            close_iv.setImageDrawable(config.getExitIcon());
        }

        for (int id : commit_ids) {
            View view = findViewById(id);
            if (view instanceof TextView) {
                ((TextView) view).setTextColor(config.getLoginButtonColor());
                view.setBackground(config.getButtonBackground());
            }
        }
    }
}
