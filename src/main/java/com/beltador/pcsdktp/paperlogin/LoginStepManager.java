/*
 * Decides what follows a login response and runs the anti-addiction checks in order. loginNext
 * sends guests and accounts that must bind a phone to GuestTipsDialog, and everyone else to
 * checkRealNameOrNot. That method switches on the youth message's auth status to show verification
 * dialogs, start face verification, or move on to checkLimitType, which either shows a blocking
 * notice or hands off to LoginNavigator.loginSuccess. After face verification the real-name info
 * is fetched again and checkRealNameOrNot runs once more on the updated result. Every error path
 * goes through gotoLoginPage, which restarts login.
 */
package com.beltador.pcsdktp.paperlogin;

import android.content.Context;

import com.beltador.eki_library.log.PGLog;
import com.beltador.gamelib.PCPrefer;
import com.beltador.gamelib.DALREMEX;
import com.beltador.gamelib.model.bean.AuthLoginResult;
import com.beltador.gamelib.model.bean.result.AntiAddictionResult;
import com.beltador.gamelib.utils.ToastUtils;
import com.beltador.pcsdktp.BeltadorSDK;
import com.beltador.pcsdktp.paperlogin.dialog.AuthenticateDialog;
import com.beltador.pcsdktp.paperlogin.dialog.CheckLoginNotifyDialog;
import com.beltador.pcsdktp.paperlogin.dialog.GuestTipsDialog;
import com.beltador.pcsdktp.paperlogin.dialog.RealNameVerifyDialog;
import com.beltador.pcsdktp.utils.LoadingUtils;
import com.dalmeto.bfflogin.api.ICallback;
import com.dalmeto.bfflogin.api.LoginServiceManager;
import com.dalmeto.bfflogin.api.bean.BaseResult;
import com.dalmeto.bfflogin.api.bean.DevicePush;
import com.dalmeto.bfflogin.api.bean.LoginResult;
import com.dalmeto.bfflogin.api.bean.YouthMsg;
import com.dalmeto.bfflogin.api.bean.YouthMsgResult;
import com.dalmeto.bfflogin.concurrent.MainThreadUtil;
import com.dalmeto.login.common.LoginBridge;
import com.dalmeto.sdk.bff.Result;
import com.dalmeto.sdk.risk.handler.face.FaceService;

import java.util.Locale;

import kotlin.Unit;

public class LoginStepManager {
    
    /**
     * 登录后续处理
     * @param context
     * @param account
     * @param loginResult
     */
    public static void loginNext(Context context,
                                 String account,
                                 LoginResult loginResult) {
        // The guest check comes first, so a guest who also needs a phone gets the guest variant;
        // both branches convert to the old result type, and the third argument is true only for
        // guests.
        if(loginResult.getIsGuest()==1){
            AntiAddictionResult  authLoginResult  = LoginBridge.convertNewLoginResultToOld(loginResult);
            new GuestTipsDialog(context).setAuth(authLoginResult, account, true).show();
        }
        else if(loginResult.isNeedBindPhone()){
            AntiAddictionResult  authLoginResult  = LoginBridge.convertNewLoginResultToOld(loginResult);
            new GuestTipsDialog(context).setAuth(authLoginResult, account, false).show();
        }else{
            checkRealNameOrNot(context,account,loginResult);
        }
    }

    public static void checkRealNameOrNot(Context context,String account,LoginResult loginResult) {

            // A missing youth message is handled like status 0: the verification dialog is shown.
            if (loginResult.getYouthMsg() != null) {
                YouthMsg youthData = loginResult.getYouthMsg() ;
                // Status 3 moves on to the limit check, 4 shows a toast and then the verification
                // dialog again, and an unlisted status such as 7 shows "（7）登录异常，请联系客服" and
                // restarts login.
                switch (youthData.getAuthStatus()) {
                    case 0:
                        new RealNameVerifyDialog(context).setAccount(account, loginResult.getAccountType()).show();
                        break;
                    case 2:
                        new AuthenticateDialog(context).
                                setInfo(youthData.getRealName(), youthData.getRealId(), account, loginResult.getAccountType())
                                .show();
                        break;
                    case 3:
                        checkLimitType(context,account,loginResult);
                        break;
                    case 4:
                        ToastUtils.dzCenterToast(context, "身份核验失败，请重新核对身份信息");
                        new RealNameVerifyDialog(context).setAccount(account, loginResult.getAccountType()).show();
                        break;
                    case 50:
                        //人脸识别，结果码 0 表示验证成功
                        FaceService.handle(DALREMEX.getInstance().getActivity(), loginResult.getNid(), loginResult.getToken(), "aliyun", result -> {
                            PGLog.d("face verify result: "+result.getCode()+" "+result.getInfo());
                            doAfterFaceAuth(context,account,loginResult,result);
                            return Unit.INSTANCE;
                        });
                        break;
                    default:
                        String err = String.format(Locale.CHINA, "（%d）登录异常，请联系客服", youthData.getAuthStatus());
                        ToastUtils.dzCenterToast(context, err);
                        gotoLoginPage();
                        break;
                }
            } else {
                new RealNameVerifyDialog(context).setAccount(account, loginResult.getAccountType()).show();
            }
    }

    private static void doAfterFaceAuth(Context context,String account,LoginResult loginResult,Result result) {
        // All follow-up work, including dialogs and toasts, runs inside a runnable posted through
        // MainThreadUtil rather than directly in the face callback.
        MainThreadUtil.post(new Runnable() {
            @Override
            public void run() {
                // Any nonzero face result skips the refetch and restarts login.
                if(result.getCode()==0){
                    LoadingUtils.showLoading(context, "登录中");
                    // nid and token come from the user service's current login info, not from
                    // loginResult, and are empty strings when that info is null.
                    LoginServiceManager.getAntiAddictionService().getRealNameInfo(getNid(), getToken(), DALREMEX.getInstance().getAssembledRegion(), new ICallback<BaseResult<YouthMsgResult>>() {
                        @Override
                        public void callback(BaseResult<YouthMsgResult> baseResult) {
                            PGLog.d("getRealNameInfo: "+baseResult.getCode()+" "+baseResult.getInfo());
                            // The loading dialog is dismissed before the result is checked, so it
                            // closes on both the error path and the success path.
                            LoadingUtils.dismissLoading();
                            //请求失败或数据为空
                            if(baseResult.getCode()!=0 || baseResult.getData()==null || baseResult.getData().getYouthMsg()==null){
                                String err = String.format(Locale.CHINA, "（%d）登录异常，请联系客服", baseResult.getCode());
                                ToastUtils.dzCenterToast(context, err);
                                gotoLoginPage();
                                return;
                            }
                            YouthMsg youthMsg = baseResult.getData().getYouthMsg();
                            // The refreshed youth message replaces the old one in the same
                            // loginResult and is saved before re-entry, so the new auth status
                            // decides the next step; another status 50 would run face verification
                            // again.
                            loginResult.setYouthMsg(youthMsg);
                            setAuthLoginData(loginResult);
                            checkRealNameOrNot(context,account,loginResult);
                        }
                    });

                }else{
                    gotoLoginPage();
                }
            }
        });
    }


    private static void gotoLoginPage(){
        // The local account flag is cleared and the session logged out before login starts again.
        PCPrefer.setBoolean(PCPrefer.LOCAL_ACCOUNT_INFO, false);
        LoginBridge.logout();
        BeltadorSDK.login();
    }


    public static void checkLimitType(Context context,String account,LoginResult authLoginResult) {
        // With a null youth message nothing happens: no notice is shown and loginSuccess is not
        // called.
        if (authLoginResult.getYouthMsg() != null) {
            YouthMsg youthData = authLoginResult.getYouthMsg();
            // Limit types 1 and 2 show fixed notices and type 3 shows an age notice; any other
            // value lets login finish.
            switch (youthData.getLimitType()) {
                case 1:
                    // Strings are looked up by name; if the name is missing, the id is 0 and
                    // context.getString throws Resources.NotFoundException.
                    new CheckLoginNotifyDialog(context).setNotification(context.getString(ResourceHelper.getString(context, "pc_check_login_out_time"))).show();
                    break;
                case 2:
                    new CheckLoginNotifyDialog(context).setNotification(context.getString(ResourceHelper.getString(context, "pc_check_login_login_ban"))).show();
                    break;
                case 3:
                    int notifyAge;
                    // A limit age of 0 or below falls back to 18, so 0 shows 18 while 16 shows 16
                    // in the formatted notice.
                    if (youthData.getLimitAge() > 0) {
                        notifyAge = youthData.getLimitAge();
                    } else {
                        notifyAge = 18;
                    }
                    new CheckLoginNotifyDialog(context).setNotification(context.getString(ResourceHelper.getString(context, "pc_check_login_age_ban"), notifyAge)).show();
                    break;
                default:
                    LoginNavigator.loginSuccess(context, account,  authLoginResult.getAccountType());
                    break;
            }
        }
    }

    public static void setAuthLoginData(LoginResult loginResult) {
        LoginBridge.setAuthLoginData(loginResult);
    }

    /**
     * getNid and getToken read the login info separately, so each returns "" when no login info is
     * stored.
     */
    public static String getNid() {
        LoginResult info = LoginServiceManager.getUserService().getLoginInfo();
        return info!=null ? info.getNid():"";
    }

    public static String getToken() {
        LoginResult info = LoginServiceManager.getUserService().getLoginInfo();
        return info!=null ? info.getToken():"";
    }

    public static AuthLoginResult convertToOldWithoutYouth(LoginResult result){
        return LoginBridge.convertToOldWithoutYouth(result);
    }

    public static DevicePush getDevicePush(){
        return LoginBridge.getDevicePush();
    }

}
