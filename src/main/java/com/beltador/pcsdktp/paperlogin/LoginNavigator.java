package com.beltador.pcsdktp.paperlogin;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.beltador.gamelib.Plugin.PCUser;
import com.beltador.pcsdktp.BeltadorSDK;
import com.beltador.pcsdktp.paperlogin.dialog.LoadingDialog;
import com.beltador.pcsdktp.paperlogin.dialog.LoginSuccessDialog;
import com.dalmeto.pcsdktp.xsdk.PRouterCompat;

/**
 * Shows the post-login success dialog and owns the single shared loading dialog.
 */
public class LoginNavigator {
    
    private static volatile LoadingDialog loadingDialog;

    public static void loginSuccess(Context context, String userName, int accountType) {
        realLoginSuccess(context, userName, accountType);
    }

    public static void realLoginSuccess(Context context, String userName, int accountType) {
        try {
            // The auth JSON is sent before the dialog and even when context is null. Any exception
            // is only printed, so a failing callback also skips the dialog. The signed-in flag lets
            // the next login sign in again without the history list.
            BeltadorSDK.setLogin();
            PRouterCompat.callback("papersdk://api/account/youth/login",JSON.toJSONString(PCUser.getInstance().getAuth()));
            if (context != null) {
                new LoginSuccessDialog(context)
                        .setAccount(userName, accountType)
                        .show();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private static void showLoading(Context context, String text) {
        // Any earlier loading dialog is closed first, so at most one is referenced at a time.
        dismissLoading();
        if (context != null) {
            try {
                loadingDialog = new LoadingDialog(context);
                loadingDialog.setHint(text).show();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    private static void dismissLoading() {
        try {
            if (loadingDialog != null && loadingDialog.isShowing()) {
                loadingDialog.dismiss();
            }
        }catch (Exception e){
            e.printStackTrace();
        }finally {
            // Cleared in finally so the field is reset even when dismiss throws.
            loadingDialog=null;
        }
    }
}
