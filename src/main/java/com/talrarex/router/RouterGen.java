/*
 * Dispatches a route string from the game side to the matching SDK handler, passing along a params
 * string. router switches on the exact url text, so matching is case-sensitive and a route with a
 * trailing slash or query falls to the default branch. Most routes call a static handler directly;
 * a few are first wrapped in a RouterSource and sent through a RouterFilter chain built with a
 * NewThreadFilter or PayFilter, which then decides how the handler is invoked. Unknown routes go
 * to PCRouter.routerError with the original url and params.
 */
package com.talrarex.router;

import com.beltador.gamelib.PCRouter;
import com.beltador.gamelib.cross.CrossApiRouter;
import com.beltador.gamelib.operations.OperationsRouter;
import com.beltador.gamelib.permission.PermissionRouter;
import com.beltador.gamelib.proguard.EmulatorDetectUtils;
import com.beltador.gamelib.router.filters.NewThreadFilter;
import com.beltador.gamelib.router.filters.PayFilter;
import com.beltador.gamelib.ui.webview.WebManager;
import com.beltador.gamelib.utils.download.DownloadService;
import com.beltador.gamelib.utils.tlog.log.qos.Qos;
import com.talrarex.router.filter.RouterFilter;
import com.talrarex.router.filter.RouterSource;

public class RouterGen {

	/**
	 * A null url throws NullPointerException, since a switch on a String calls hashCode on it;
	 * params is passed on unchecked, and each handler decides what to do with null or malformed
	 * text.
	 */
	public static void router(String url, String params) {
		switch (url) {
			// Tracking and push routes hand over params alone, so these handlers never see the
			// route string.
			case "papersdk://api/track/appsflyer/deeplink": PCRouter.deeplink(params); break;
			case "papersdk://api/push/nightarea": PCRouter.setPushNightArea(params); break;
			case "papersdk://api/push/switch": PCRouter.setPushSwitch(params); break;
			case "papersdk://api/track": PCRouter.trackEvent(params); break;
			// Permission routes pass url as well as params, so the handler receives the exact
			// route that was called.
			case "papersdk://api/permission/compliancerequest": PCRouter.permissionComplianceRequest(url, params); break;
			case "papersdk://api/permission/request": PCRouter.requestPermission(url, params); break;
			case "papersdk://api/permission/check": PCRouter.checkPermission(url, params); break;
			case "papersdk://api/permission/shouldshowrationale": PCRouter.shouldShowRationale(url, params); break;
			case "papersdk://api/permission/opensettings": PCRouter.openSettings(url, params); break;
			case "papersdk://api/permission/request/test": PermissionRouter.requestPermission(url, params); break;
			// isenabled passes only url and drops params, while setting below passes nothing at
			// all; anything in params is ignored for these two.
			case "papersdk://api/notification/isenabled": PCRouter.isNotificationEnable(url); break;
			case "papersdk://api/notification/setting": PCRouter.openNotificationSetting(); break;
			case "papersdk://api/notification/register": PCRouter.registerLocalPush(params); break;
			case "papersdk://api/notification/removeWithIds": PCRouter.cancelLocalPush(params); break;
			case "papersdk://api/notification/removeAll": PCRouter.cancelAllLocalPush(params); break;
			case "papersdk://api/game/copystring": PCRouter.copyString(params); break;
			case "papersdk://api/oss/upload": PCRouter.uploadOss(url, params); break;
			// reportUI and reportUI/v2 are distinct routes with distinct handlers, feedbackUpload
			// and feedbackV2, and the suffix must match exactly.
			case "papersdk://api/reportUI": PCRouter.feedbackUpload(url, params); break;
			case "papersdk://api/reportUI/v2": PCRouter.feedbackV2(url, params); break;
			// The four aiHelp routes use mixed-case path segments such as openUI and setLanguage,
			// and callers must send that case exactly as written.
			case "papersdk://api/aiHelp/openUI": PCRouter.aiHelpOpen(params); break;
			case "papersdk://api/aiHelp/initAndStartMsgCountListener": PCRouter.aihelpInit(params); break;
			case "papersdk://api/aiHelp/updateUserInfo": PCRouter.aihelpUpdateInfo(params); break;
			case "papersdk://api/aiHelp/setLanguage": PCRouter.aihelpLanguage(params); break;
			case "papersdk://api/share": PCRouter.share(params); break;
			case "papersdk://api/share/follow": PCRouter.follow(params); break;
			case "papersdk://view/webview": PCRouter.openWebUrl(url, params); break;
			case "papersdk://web": PCRouter.openUrl(params); break;
			case "papersdk://api/share/wakeup": PCRouter.openApp(params); break;
			case "papersdk://api/share/install": PCRouter.appInstall(url, params); break;
			case "papersdk://api/app/review": PCRouter.appReview(url, params); break;
			case "papersdk://api/test/logswitch": PCRouter.logSwitch(params); break;
			case "papersdk://api/sdkInfo": PCRouter.sdkInfo(url); break;
			case "papersdk://api/monitor/network/checkUI": PCRouter.networkDiagnosisUi(url, params); break;
			// Download keep-alive routes go to DownloadService rather than PCRouter; the /test
			// variant calls a separate notifyTest, and clearNotification has its own method.
			case "papersdk://api/download/keepAlive": DownloadService.notify(url, params); break;
			case "papersdk://api/download/clearNotification": DownloadService.clearNotification(url, params); break;
			case "papersdk://api/download/keepAlive/test": DownloadService.notifyTest(url, params); break;
			case "papersdk://api/debug/openlog": PCRouter.logcat(url, params); break;
			case "papersdk://view/webview/jsNotification": PCRouter.defaultCallback(url, params); break;
			// exit takes no arguments, so any params sent with this route are dropped.
			case "papersdk://api/game/exit": PCRouter.exit(); break;
			case "papersdk://api/game/update": PCRouter.updateGameRegion(url, params); break;
			case "papersdk://api/game/init": PCRouter.initConfig(params); break;
			case "papersdk://api/game/language": PCRouter.setLanguage(url, params); break;
			// Account routes from here on mostly pass params alone; renewal and the youth routes
			// below are ones that also pass url.
			case "papersdk://api/account/regphone": PCRouter.registerPhone(params); break;
			case "papersdk://api/account/regemail": PCRouter.regEmail(params); break;
			case "papersdk://api/account/register": PCRouter.registerAccount(params); break;
			case "papersdk://api/account/passwordlogin": PCRouter.accountLogin(params); break;
			case "papersdk://api/account/regloginphone": PCRouter.codeLogin(params); break;
			case "papersdk://api/account/login": PCRouter.login(params); break;
			// logout, isguest and haslocalguest take no arguments, so params is dropped for all
			// three.
			case "papersdk://api/account/logout": PCRouter.logout(); break;
			case "papersdk://api/account/code": PCRouter.senCode(params); break;
			case "papersdk://api/account/phonecode": PCRouter.getPhoneCode(params); break;
			case "papersdk://api/account/emailcode": PCRouter.sendEmailCode(params); break;
			case "papersdk://api/account/useragreement": PCRouter.onUserAgreement(params); break;
			case "papersdk://api/account/verifycode": PCRouter.verifyCode(params); break;
			case "papersdk://api/account/verifytoken": PCRouter.verifyToken(params); break;
			case "papersdk://api/account/isguest": PCRouter.isGuest(); break;
			case "papersdk://api/account/exists": PCRouter.accountExit(params); break;
			case "papersdk://api/account/resetpass": PCRouter.resetPassword(params); break;
			case "papersdk://api/account/resetpass/email": PCRouter.resetEmailPwd(params); break;
			case "papersdk://api/account/resetpass/phone": PCRouter.resetPhonePwd(params); break;
			case "papersdk://api/account/refreshtoken": PCRouter.refreshToken(params); break;
			case "papersdk://api/account/haslocalguest": PCRouter.hasLocalGuest(); break;
			case "papersdk://api/account/migratedata": PCRouter.migrateData(params); break;
			case "papersdk://api/account/renewal": PCRouter.renewal(url, params); break;
			// bind/guest and bind/guest/ui are separate exact strings with separate handlers; a
			// longer path never falls back to a shorter case.
			case "papersdk://api/account/bind/guest": PCRouter.bindPaper(params); break;
			case "papersdk://api/account/bind/guest/ui": PCRouter.guestBindUi(params); break;
			case "papersdk://api/account/bind/unbindtp": PCRouter.guestBindTp(params); break;
			case "papersdk://api/account/bind/guesttophone": PCRouter.bindPhone(params); break;
			case "papersdk://api/account/bind/papertotp": PCRouter.bindThirdPartyAccount(params); break;
			case "papersdk://api/account/bind/tptoemail": PCRouter.thirdPartyBindEmail(params); break;
			case "papersdk://api/account/bind/guesttoemail": PCRouter.bindEmailAccount(params); break;
			case "papersdk://api/account/bind/realname": PCRouter.addRealInfo(params); break;
			case "papersdk://api/account/bind/info": PCRouter.queryBindInfo(params); break;
			case "papersdk://api/account/bind/realname/ui": PCRouter.realNameUi(params); break;
			case "papersdk://api/account/realnameinfo": PCRouter.getRNInfo(params); break;
			case "papersdk://api/account/login/ui/config": PCRouter.setUiConfig(params); break;
			case "papersdk://api/account/security/bind/account": PCRouter.bindSafeAccount(params); break;
			case "papersdk://api/account/security/bind/secuity": PCRouter.bindSafeAccountByCurrent(params); break;
			case "papersdk://api/account/security/get": PCRouter.getSafeAccount(params); break;
			case "papersdk://api/account/security/code/send": PCRouter.sendSafeCode(params); break;
			case "papersdk://api/account/security/code/verify": PCRouter.verifySafeCode(params); break;
			case "papersdk://api/account/security/resetpass": PCRouter.resetSafePass(params); break;
			// Among the youth routes, passwordlogin is called directly, while the four that follow
			// are wrapped in a RouterFilter with a NewThreadFilter before their handler runs.
			case "papersdk://api/account/youth/passwordlogin": PCRouter.aaPasswordLogin(url, params); break;
			// create takes the handler as a RouterSource, filterBy attaches the filter, and
			// process starts the chain with the incoming url and params; the break follows the
			// whole chain expression.
			case "papersdk://api/account/youth/regloginphone": RouterFilter.create(new RouterSource() {
				@Override
				public void process(String url, String params) {
					PCRouter.aaVerifyCodeLogin(url, params);
				}
			}).filterBy(new NewThreadFilter()).process(url, params); break;
			case "papersdk://api/account/youth/fastlogin": RouterFilter.create(new RouterSource() {
				@Override
				public void process(String url, String params) {
					PCRouter.aaFastLogin(url, params);
				}
			}).filterBy(new NewThreadFilter()).process(url, params); break;
			case "papersdk://api/account/youth/verifytoken": RouterFilter.create(new RouterSource() {
				@Override
				public void process(String url, String params) {
					PCRouter.aaVerifyToken(url, params);
				}
			}).filterBy(new NewThreadFilter()).process(url, params); break;
			case "papersdk://api/account/youth/refreshtoken": RouterFilter.create(new RouterSource() {
				@Override
				public void process(String url, String params) {
					PCRouter.aaRefreshToken(url, params);
				}
			}).filterBy(new NewThreadFilter()).process(url, params); break;
			// Phone automatic login, phone automatic check, checklogin and faceverify are called
			// directly, without the filter wrapper.
			case "papersdk://api/account/youth/phone/automatic/login": PCRouter.aaPhoneAutoLogin(url, params); break;
			case "papersdk://api/account/youth/phone/automatic/check": PCRouter.phoneAutoCheck(url, params); break;
			case "papersdk://api/account/youth/checklogin": PCRouter.checkLogin(url, params); break;
			case "papersdk://api/account/youth/faceverify": PCRouter.faceVerify(params); break;
			case "papersdk://api/account/antiaddiction": PCRouter.antiAddiction(params); break;
			// antiaddiction and its /test variant call different PCRouter methods, antiAddiction
			// and addictionTest.
			case "papersdk://api/account/antiaddiction/test": PCRouter.addictionTest(params); break;
			case "papersdk://api/account/youth/login": PCRouter.aaLogin(url, params); break;
			case "papersdk://api/youth/checkcharge": PCRouter.checkCharge(url, params); break;
			case "papersdk://api/youth/reportcharge": PCRouter.reportCharge(params); break;
			case "papersdk://api/account/login/invalid": PCRouter.registerLoginInvalidListener(params); break;
			case "papersdk://api/account/submitdata": PCRouter.submitExtraData(params); break;
			// The five takeovercode routes each pass params alone to their own handler.
			case "papersdk://api/takeovercode/create": PCRouter.createTakeoverCode(params); break;
			case "papersdk://api/takeovercode/guestlogin": PCRouter.takeoverGuestLogin(params); break;
			case "papersdk://api/takeovercode/takeover": PCRouter.useTakeoverCode(params); break;
			case "papersdk://api/takeovercode/takeover3rd": PCRouter.takeoverTP(params); break;
			case "papersdk://api/takeovercode/index": PCRouter.getTakeoverCode(params); break;
			// productinfo passes params alone, while currency/detail passes the route as well.
			case "papersdk://api/pay/productinfo": PCRouter.queryProductInfo(params); break;
			case "papersdk://api/pay/currency/detail": PCRouter.currencyDetail(url, params); break;
			// The buy route is the one wrapped with PayFilter; PCRouter.pay sits inside the
			// RouterSource and gets only params, not the url the chain passes in.
			case "papersdk://api/pay/buy": RouterFilter.create(new RouterSource() {
				@Override
				public void process(String url, String params) {
					PCRouter.pay(params);
				}
			}).filterBy(new PayFilter()).process(url, params); break;
			case "papersdk://api/pay/ordercomplete": PCRouter.orderComplete(params); break;
			case "papersdk://api/pay/tradeStatus": PCRouter.queryTrade(params); break;
			case "papersdk://api/cloudpush/tags": PCRouter.pushTag(params); break;
			// Log routes go to Qos; join and join/v2 call different methods, joinLog and joinJson.
			case "papersdk://api/tlog/send": Qos.sendLog(url, params); break;
			case "papersdk://api/tlog/join": Qos.joinLog(url, params); break;
			case "papersdk://api/tlog/join/v2": Qos.joinJson(url, params); break;
			// getdeviceinfo calls Qos.deviceLog with no arguments, ignoring params.
			case "papersdk://api/tlog/getdeviceinfo": Qos.deviceLog(); break;
			case "papersdk://internal/tlog": Qos.internal(url, params); break;
			// The emulator check goes through NewThreadFilter, and its RouterSource ignores both
			// url and params when calling emulatorDetect.
			case "papersdk://api/device/isEmulator": RouterFilter.create(new RouterSource() {
				@Override
				public void process(String url, String params) {
					EmulatorDetectUtils.emulatorDetect();
				}
			}).filterBy(new NewThreadFilter()).process(url, params); break;
			// resource_entry uses an underscore, unlike the camel-case or slash-separated names
			// elsewhere, and must be sent that way.
			case "papersdk://api/operations/resource_entry": OperationsRouter.resourceEntry(url, params); break;
			// WebManager routes all take url and params; webview2 calls openWebDialog, and the
			// rest call closeWebView, showWeb, hideWeb, executeJs and toJs.
			case "papersdk://view/webview2": WebManager.openWebDialog(url, params); break;
			case "papersdk://view/webview/close": WebManager.closeWebView(url, params); break;
			case "papersdk://view/webview/show": WebManager.showWeb(url, params); break;
			case "papersdk://view/webview/hide": WebManager.hideWeb(url, params); break;
			case "papersdk://view/webview/js": WebManager.executeJs(url, params); break;
			case "papersdk://view/webview/toJs": WebManager.toJs(url, params); break;
		case "papersdk://cross/tlog/join/v2":
			CrossApiRouter.tlogJoinV2(url, params); break;
		case "papersdk://cross/userinfo/get":
			CrossApiRouter.getUserInfo(url, params); break;
		case "papersdk://cross/deviceinfo/get":
			CrossApiRouter.getDeviceInfo(url, params); break;
		case "papersdk://cross/http/request/send":
			// Any url not listed above, including one that differs only in case or a trailing
			// character, reaches routerError along with its params.
			CrossApiRouter.sendHttpRequest(url, params); break;			default: PCRouter.routerError(url, params); break;
		}
	}

	private static void defaultRouter(String url, String params) {
		System.out.println("processor to router: " + url + " not found!");
	}
}
