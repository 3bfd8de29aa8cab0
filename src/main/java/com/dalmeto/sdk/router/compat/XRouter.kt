/*
 * Declares a runtime annotation that carries one route string, and groups the known route strings
 * as compile-time constants in the companion and in nested objects by feature area. All the
 * constants are const val strings, so each can be passed directly as the annotation's argument, as
 * in @XRouter(XRouter.Pay.PAY). Each route is a URI-like string under the papersdk scheme. Its
 * second segment (api, view, internal, cross or cloud) separates kinds of route. A constant is
 * identified only by its string value: two constants holding equal strings name the same route,
 * and editing a value changes which route a constant names.
 */
package com.dalmeto.sdk.router.compat

import kotlin.annotation.AnnotationRetention
import kotlin.annotation.AnnotationTarget

/**
 * RUNTIME retention keeps the annotation readable through reflection while the app runs. The two
 * targets allow it on a class or a single function, but not on properties or parameters.
 */
@Target(AnnotationTarget.CLASS, AnnotationTarget.FUNCTION)
@Retention(AnnotationRetention.RUNTIME)
annotation class XRouter(val value: String) {

    /**
     * Routes that belong to no feature group sit here, so they are referenced without a group
     * name, as in XRouter.SDK_INFO.
     */
    companion object {
        const val SDK_INFO = "papersdk://api/sdkInfo"

        const val APP_REVIEW = "papersdk://api/app/review"
        const val IS_EMULATOR = "papersdk://api/device/isEmulator"

        const val RN_OPEN = "papersdk://api/rn/open"

        const val OSS_UPLOAD = "papersdk://api/oss/upload"

        const val RESOURCE_ENTRY = "papersdk://api/operations/resource_entry"
    }

    object Account {
        const val IS_GUEST = "papersdk://api/account/isguest"
        const val GET_USER_INFO = "papersdk://cross/userinfo/get"
        const val GUEST_BIND_EMAIL = "papersdk://api/account/bind/guesttoemail"
        const val GUEST_BIND_PAPER = "papersdk://api/account/bind/guest"
        const val GUEST_BIND_PAPER_UI = "papersdk://api/account/bind/guest/ui"
        const val GUEST_BIND_PHONE = "papersdk://api/account/bind/guesttophone"
        const val SEND_CODE = "papersdk://api/account/code"
        const val VERIFY_CODE = "papersdk://api/account/verifycode"

        const val DATA_MIGRATE = "papersdk://api/account/migratedata"

        /**
         * This string has a doubled slash after cloud, so it is not equal to Cloud.LOGIN_INVALID,
         * which has a single slash. The two constants are distinct strings, and neither equals
         * LOGIN_INVALID on the next line.
         */
        const val CLOUD_LOGIN_INVALID = "papersdk://cloud//login/invalid"
        const val LOGIN_INVALID = "papersdk://api/account/login/invalid"

        const val REAL_NAME_UI = "papersdk://api/account/bind/realname/ui"

        const val RESET_PASSWORD = "papersdk://api/account/resetpass"

        const val EXISTS = "papersdk://api/account/exists"

        const val LOGOUT = "papersdk://api/account/logout"

        const val USER_AGREEMENT = "papersdk://api/account/useragreement"

        const val ANTI_ADDICTION = "papersdk://api/account/antiaddiction"
        const val ANTI_ADDICTION_TEST = "papersdk://api/account/antiaddiction/test"
        const val REAL_NAME_VERIFY = "papersdk://api/account/bind/realname"
        const val GET_REAL_NAME = "papersdk://api/account/realnameinfo"
        const val REGISTER_ACCOUNT = "papersdk://api/account/register"

        const val SUBMIT_GAME_DATA = "papersdk://api/account/submitdata"

        const val UI_CONFIG = "papersdk://api/account/login/ui/config"

        /**
         * The AA_ constants all share the account/youth path segment; FACE_VERIFY also sits under
         * it despite lacking the prefix in its name.
         */
        const val AA_LOGIN = "papersdk://api/account/youth/login"
        const val AA_LOGIN_VERIFYCODE = "papersdk://api/account/youth/regloginphone"
        const val AA_LOGIN_PASSWORD = "papersdk://api/account/youth/passwordlogin"
        const val AA_REFRESH_TOKEN = "papersdk://api/account/youth/refreshtoken"
        const val AA_FAST_LOGIN = "papersdk://api/account/youth/fastlogin"
        const val AA_PHONE_AUTO_LOGIN = "papersdk://api/account/youth/phone/automatic/login"
        const val AA_PHONE_AUTO_CHECK = "papersdk://api/account/youth/phone/automatic/check"
        const val AA_VERIFY_TOKEN = "papersdk://api/account/youth/verifytoken"
        const val AA_CHECK_LOGIN = "papersdk://api/account/youth/checklogin"

        const val FACE_VERIFY = "papersdk://api/account/youth/faceverify"

        const val RENEWAL = "papersdk://api/account/renewal"

        const val QUERY_BIND = "papersdk://api/account/bind/info"
        const val PAPER_BIND_TP = "papersdk://api/account/bind/papertotp"
        const val TP_BIND_EMAIL = "papersdk://api/account/bind/tptoemail"

        const val SECURITY_RESET_PASSWORD = "papersdk://api/account/security/resetpass"
        const val SECURITY_VERIFY_CODE = "papersdk://api/account/security/code/verify"
        const val SECURITY_SEND_CODE = "papersdk://api/account/security/code/send"
        const val SECURITY_BIND = "papersdk://api/account/security/bind/account"
        const val SECURITY_BIND_SECURITY = "papersdk://api/account/security/bind/secuity"
        const val SECURITY_GET = "papersdk://api/account/security/get"
        const val HAS_LOCAL_GUST = "papersdk://api/account/haslocalguest"
    }

    /**
     * Takeover routes live under their own takeovercode segment rather than under account.
     */
    object TakeOverCode {
        const val TAKEOVER_LOGIN = "papersdk://api/takeovercode/guestlogin"
        const val TAKE_OVER_CODE_USE = "papersdk://api/takeovercode/takeover"
        const val TAKE_OVER_CODE_TP = "papersdk://api/takeovercode/takeover3rd"
        const val TAKE_OVER_CODE_SHOW = "papersdk://api/takeovercode/index"
        const val TAKE_OVER_CODE_CREATE = "papersdk://api/takeovercode/create"
    }

    object Pay {
        const val PAY = "papersdk://api/pay/buy"

        const val PRODUCT_INFO = "papersdk://api/pay/productinfo"
        const val CURRENCY_DETAIL = "papersdk://api/pay/currency/detail"

        const val ORDER_COMPLETER = "papersdk://api/pay/ordercomplete"
        const val TRADE_STATUS = "papersdk://api/pay/tradeStatus"
    }

    object Track {
        const val EVENT = "papersdk://api/track"

        const val APPSFLYER_DEEPLINK = "papersdk://api/track/appsflyer/deeplink"
    }

    /**
     * INTERNAL is the only route here under the internal segment; the rest are under api/tlog.
     * JOIN_V2 is JOIN's string with /v2 appended, so a prefix test against JOIN would also accept
     * JOIN_V2.
     */
    object TLog {
        const val INTERNAL = "papersdk://internal/tlog"

        const val JOIN = "papersdk://api/tlog/join"
        const val JOIN_V2 = "papersdk://api/tlog/join/v2"
        const val SEND = "papersdk://api/tlog/send"
        const val GET_DEVICE_INFO = "papersdk://api/tlog/getdeviceinfo"
    }

    object Youth {
        const val CHECK_CHARGE = "papersdk://api/youth/checkcharge"
        const val REPORT_CHARGE = "papersdk://api/youth/reportcharge"

        const val CB_REPORT_DURATION = "papersdk://api/youth/reportonline"
    }

    /**
     * FILE and QUERY use single paths, while FILES and QUERIES insert a list segment. PAUSE and
     * DELETE exist only in the list form.
     */
    object Download {
        const val FILE = "papersdk://api/download/download"
        const val FILES = "papersdk://api/download/list/download"

        const val QUERY = "papersdk://api/download/query"
        const val QUERIES = "papersdk://api/download/list/query"

        const val PAUSE = "papersdk://api/download/list/suspend"

        const val DELETE = "papersdk://api/download/list/delete"
    }

    object QrCode {
        const val LOGIN = "papersdk://api/qrcode/login"
        const val DECODE = "papersdk://api/qrcode/decode"
    }

    object Share {
        const val SHARE = "papersdk://api/share"

        const val OPEN_APP = "papersdk://api/share/wakeup"
        const val APP_INSTALL = "papersdk://api/share/install"
        const val PANEL = "papersdk://api/share/panel"
        const val FOLLOW = "papersdk://api/share/follow"
    }

    /**
     * REMOVE is the one notification route written in mixed case (removeWithIds); the route
     * strings are case-sensitive as written.
     */
    object Notification {
        const val REGISTER = "papersdk://api/notification/register"

        const val REMOVE = "papersdk://api/notification/removeWithIds"

        const val SETTING = "papersdk://api/notification/setting"

        const val REMOVE_ALL = "papersdk://api/notification/removeAll"

        const val IS_ENABLE = "papersdk://api/notification/isenabled"
    }

    object Push {
        const val PUSH_SWITCH = "papersdk://api/push/switch"

        const val PUSH_TAG = "papersdk://api/cloudpush/tags"

        const val PUSH_SET_NIGHT = "papersdk://api/push/nightarea"
    }

    /**
     * Web routes use the view segment instead of api. CLOSE and CLOSED differ only by a trailing
     * d, and OPEN is a prefix of every other route in this group.
     */
    object Web {
        const val OPEN = "papersdk://view/webview"

        const val SHOW = "papersdk://view/webview/show"
        const val CLOSE = "papersdk://view/webview/close"
        const val HIDE = "papersdk://view/webview/hide"

        const val JS_NOTIFICATION = "papersdk://view/webview/jsNotification"

        const val CALL_JS = "papersdk://view/webview/toJs"

        const val CLOSED = "papersdk://view/webview/closed"
    }

    object AIHelp {
        const val INIT = "papersdk://api/aiHelp/initAndStartMsgCountListener"

        const val OPEN = "papersdk://api/aiHelp/openUI"

        const val SET_LANGUAGE = "papersdk://api/aiHelp/setLanguage"
        const val UPDATE_USER = "papersdk://api/aiHelp/updateUserInfo"
    }

    object Report {
        const val REPORT = "papersdk://api/reportUI"

        /**
         * REPORT_V2 is REPORT's string with /v2 appended, so both begin with the same prefix.
         */
        const val REPORT_V2 = "papersdk://api/reportUI/v2"
    }

    object Game {
        const val EXIT = "papersdk://api/game/exit"

        const val LANGUAGE = "papersdk://api/game/language"
        const val UPDATE_REGION = "papersdk://api/game/update"

        const val INIT = "papersdk://api/game/init"
        const val COPY_STRING = "papersdk://api/game/copystring"
    }

    object Test {
        const val LOG_SWITCH = "papersdk://api/test/logswitch"

        const val LOGCAT_VIEWER = "papersdk://api/debug/openlog"
    }

    object Permission {
        const val REQUEST = "papersdk://api/permission/request"
        const val CHECK = "papersdk://api/permission/check"
        const val SHOULD_SHOW = "papersdk://api/permission/shouldshowrationale"
        const val OPEN_SETTING = "papersdk://api/permission/opensettings"
        const val COMPLIANCE_REQUEST = "papersdk://api/permission/compliancerequest"

        /**
         * Holds exactly the same string as Notification.SETTING. Both constants therefore name one
         * route, and either works wherever that value is expected.
         */
        const val NOTIFICATION_SETTING = "papersdk://api/notification/setting"
    }

    object Cloud {
        /**
         * Single-slash form under the cloud segment, distinct from both
         * Account.CLOUD_LOGIN_INVALID and Account.LOGIN_INVALID.
         */
        const val LOGIN_INVALID = "papersdk://cloud/login/invalid"
    }
}
