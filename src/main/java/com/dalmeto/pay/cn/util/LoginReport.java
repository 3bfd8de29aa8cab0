/*
 * Builds login-UI log records and hands them to PCAnalyse through reflection. Each event call puts
 * the page, action, type, time on page, result, extra text and source into a map. The map also
 * carries an event id chosen randomly when the class loads and a sequence number that grows with
 * each call. The annotation interfaces list the accepted page names, action types and result
 * strings for the annotated parameters.
 */
package com.dalmeto.pay.cn.util;

import androidx.annotation.IntDef;
import androidx.annotation.StringDef;

import com.beltador.gamelib.Plugin.PCAnalyse;

import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Map;
import java.util.Random;

public class LoginReport {

  @StringDef(value = {PageName.PLAT_LOGIN, PageName.REG_LOGIN, PageName.PASS_LOGIN
          , PageName.FAST_LOGIN, PageName.GUEST_BIND, PageName.RESET_PASS, PageName.LOGOUT
          , PageName.REAL_NAME, PageName.REAL_NAME_AUTH, PageName.REGISTER, PageName.ONE_KEY_LOGIN,
          PageName.AUTO_LOGIN, PageName.ERROR_DIALOG, PageName.GUEST_GUIDE})
  public @interface PageName {
    String PLAT_LOGIN = "platLogin";//主页面埋点
    String REG_LOGIN = "regloginphone";
    String PASS_LOGIN = "passLogin";
    String REGISTER = "register";
    String FAST_LOGIN = "fastLogin";//免密登录
    String GUEST_BIND = "guestBind";
    String RESET_PASS = "resetPass";
    String LOGOUT = "loginOut";
    String REAL_NAME = "realname";//认证主页面
    String REAL_NAME_AUTH = "loadrealname";//认证加载页面
    String ONE_KEY_LOGIN = "automatic";//一键登录
    String AUTO_LOGIN = "autoLogin";//自动登录
    String ERROR_DIALOG = "errorDialog";
    String GUEST_GUIDE = "guestBindGuide";//游客提示绑定框
  }

  @IntDef(value = {ActionType.CLICK, ActionType.SHOW, ActionType.ENTER, ActionType.LEAVE})
  public @interface ActionType {
    int CLICK = 1;
    int SHOW = 2;
    int ENTER = 3;
    int LEAVE = 4;
  }

  @StringDef(value = {EventResult.SUCCESS, EventResult.FAIL})
  public @interface EventResult {
    String SUCCESS = "success";
    String FAIL = "fail";
  }

  /**
   * Log事件ID
   */
  private static volatile long eventId = new Random().nextLong();
  /**
   * Log序列ID
   */
  private static int seqId = 1;

  public static void event(@PageName String pageName, String actionName, @ActionType int actionType
          , long watchTime, @EventResult String eventResult, String extra) {
    // The shorter form sends an empty string as source.
    event(pageName, actionName, actionType, watchTime, eventResult, extra, "");
  }

  public static void event(@PageName String pageName, String actionName, @ActionType int actionType
          , long watchTime, @EventResult String eventResult, String extra, String source) {
    Map map = new HashMap<>();
    map.put("eventId", eventId);
    // Post-increment stores the current value, so the first event carries seqId 1, the next 2, and
    // so on.
    map.put("seqId", seqId++);
    map.put("pageName", pageName);
    map.put("actionName", actionName);
    map.put("actionType", actionType);
    map.put("timeOnPage", watchTime);
    map.put("eventResult", eventResult);
    map.put("extra", extra);
    map.put("source",source);
    sendLoginTLog(map);
  }

  private static void sendLoginTLog(Map<String, Object> map) {
    try {
      // The method is looked up by name with one Map parameter and invoked on the PCAnalyse
      // instance. If lookup or the call fails, the exception is printed and the event is dropped.
      Method getInstanceMethod = PCAnalyse.class.getMethod("sendLoginUITLog", Map.class);
      getInstanceMethod.invoke(PCAnalyse.getInstance(), map);
    } catch (Exception e) {
      e.printStackTrace();
    }
  }
}
