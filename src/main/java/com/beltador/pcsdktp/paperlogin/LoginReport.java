/*
 * Builds login UI analytics events as key-value maps and forwards them to PCAnalyse by reflection.
 * The nested annotation types only hold the string and int constants that callers pass into event
 * for page names, action names, action types and results. Every event carries the same eventId,
 * drawn at random when the class loads, plus a seqId that grows by one per event, so one run's
 * events can be grouped and ordered. thirdLogin builds an action name from the account and action
 * type, then goes through the same event path.
 */
package com.beltador.pcsdktp.paperlogin;

import com.beltador.eki_library.log.PGLog;
import com.beltador.gamelib.Plugin.PCAnalyse;

import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Map;
import java.util.Random;

public class LoginReport {

    /**
     * Random per class load, so it changes on each process start and ties together all events sent
     * in between.
     */
    private static volatile long eventId = new Random().nextLong();

    /**
     * Post-incremented in event, so the first event gets 1, the next 2, and so on.
     */
    private static int seqId = 1;

    /**
     * Fields of an annotation type are implicitly public static final, so this type works here as
     * a holder for constants.
     */
    public @interface PageName {
        /**
         * 一键登录/授权页
         */
        String ONE_KEY_LOGIN = "automatic";
        /**
         * 游客绑定页面
         */
        String GUEST_GUIDE = "guestBindGuide";
        /**
         * 注册页面
         */
        String REGISTER = "register";
        /**
         * 游客绑定页面
         */
        String GUEST_BIND = "guestBind";
        /**
         * 快捷登录页面
         */
        String FAST_LOGIN = "fastLogin";
        /**
         * 密码登录页面
         */
        String PASS_LOGIN = "passLogin";
        /**
         * 注册登陆页面
         */
        String REG_LOGIN = "regloginphone";
        /**
         * 错误弹窗
         */
        String ERROR_DIALOG = "errorDialog";
        /**
         * 重置密码页
         */
        String RESET_PASS = "resetPass";
        /**
         * 第三方登录授权弹窗页面
         */
        String PLAT_LOGIN = "platLogin";

        /**
         * 防沉迷加载页面
         */
        String REAL_NAME_AUTH = "loadrealname";
        String REAL_NAME = "realname";

        String AUTO_LOGIN = "autoLogin";

        String LOGOUT = "loginOut";

    }

    public @interface ActionName {
        /**
         * 页面加载
         */
        String LOAD = "fastLogin_load";
        /**
         * 账号列表点击
         */
        String LIST = "fastLogin_acctList_click";
        /**
         * 其它账号登录/切换账号
         */
        String OTHER = "fastLogin_othAcct_click";
        String SWITCH = "fastLogin_switAcct_click";
        /**
         * 删除账号
         */
        String DELETE = "fastLogin_delAcct_click";
        /**
         * 两步验证
         */
        String COMMIT = "fastLogin_commit_click";

        /**
         * 页面关闭
         */
        String EXIT = "fastLogin_exit_click";

        /**
         * 离开页面
         */
        String UNLOAD = "fastLogin_unload";

    }


    public  @interface ActionType{

        /**
         * 点击事件
         */
        int CLICK = 1;
        /**
         * 展示事件
         */
        int SHOW = 2;

        /**
         * 进入页面
         */
        int ENTER = 3;

        /**
         *退出页面
         */
        int LEAVE = 4;
    }

    public  @interface EventResult{
        String SUCCESS = "success";
        String FAIL = "fail";
    }


    /**
     * Same as the seven-argument form, with source set to the empty string.
     */
    public static void event(String pageName,String actionName,int actionType,long timeOnPage,String eventResult,String extend){
          event(  pageName,actionName,actionType,timeOnPage,eventResult,extend,"");
    }


    public static void event(String pageName,String actionName,int actionType,long timeOnPage,String eventResult,String extend,String source){
            // A fresh HashMap per call, so key order in the debug log is not fixed; note that the
            // argument extend is stored under the key "extra".
            Map<String,Object> map = new HashMap<>();

             map.put("eventId",eventId);
             map.put("seqId",seqId++);

             map.put("pageName",pageName);
             map.put("actionName",actionName);
             map.put("actionType",actionType);
             map.put("timeOnPage",timeOnPage);
             map.put("eventResult",eventResult);
             map.put("extra",extend);
             map.put("source",source);

             PGLog.d("SDKActionEvent==="+map);
             sendLoginTLog(map);
    }

    /**
     * Returns null for any accountType other than 14, 11 or 12.
     */
    private static String getAccountTypeAction(int accountType){
        switch (accountType) {
            case 14:
                return  "taptap";
            case 11:
                return "apple";
            case 12:
                return "ps";
        }
        return null;
    }


    public static void thirdLogin(String pageName,int accountType,int actionType,long timeOnPage,String eventResult,String extra) {
        String actionName = getAccountTypeAction(accountType);
        String option = null;
        // SHOW, or any actionType not listed here, leaves option null.
        switch (actionType) {
            case ActionType.CLICK:
                option = "click";
                break;
            case ActionType.ENTER:
                option = "open";
                break;
            case ActionType.LEAVE:
                option = "close";
                break;

        }
        // String.format writes null as the text "null": accountType 12 with ENTER gives "ps_open",
        // but accountType 12 with SHOW gives "ps_null".
        actionName = String.format("%s_%s", actionName, option);
        LoginReport.event(pageName,actionName,actionType, timeOnPage, eventResult, extra);
    }

    /**
     * 获取tlog数据上报
     */
    private static void sendLoginTLog(Map<String, Object> parameters) {
        try {
            // getMethod finds only a public sendLoginUITLog(Map); if it is missing or the call
            // throws, the exception is printed and the event is dropped without reaching the
            // caller.
            Method method = PCAnalyse.class.getMethod("sendLoginUITLog", Map.class);
            method.invoke(PCAnalyse.getInstance(), parameters);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
