/*
 * Shows the most recently used local account as a one-tap login choice, with a list of other saved
 * accounts that opens on demand so the user can pick or delete one. The account list, the selected
 * account and whether the list is open are held as state through rememberState, and onStateChanged
 * redraws the header row, the list height and the usual-account tag from them. Click handlers and
 * the adapter listener change only that state, while login() parses the stored auth result, runs a
 * fast login on the IO dispatcher, handles an optional account-binding step, and then hands the
 * result to LoginStepManager or falls back through loginFailed. Most user actions are reported
 * through LoginReport with the dialog's stay time.
 */
package com.beltador.pcsdktp.paperlogin.dialog

import android.content.Context
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.view.animation.LinearInterpolator
import android.view.animation.RotateAnimation
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.fastjson.JSON
import com.google.gson.reflect.TypeToken
import com.beltador.eki_library.log.PGLog
import com.beltador.gamelib.PCPrefer
import com.beltador.gamelib.model.bean.AuthLoginResult
import com.beltador.gamelib.utils.ToastUtils
import com.beltador.pcsdktp.BeltadorSDK
import com.beltador.pcsdktp.R
import com.beltador.pcsdktp.config.UiConfig
import com.beltador.pcsdktp.databinding.DialogLoginHistoryBinding
import com.beltador.pcsdktp.history.LoginHistory
import com.beltador.pcsdktp.history.LoginHistoryDao
import com.beltador.pcsdktp.history.RemoveHistoryItemDialog
import com.beltador.pcsdktp.history.loginTimeString
import com.beltador.pcsdktp.onekey.AuthConfigCreator
import com.beltador.pcsdktp.paperlogin.AccountDAO
import com.beltador.pcsdktp.paperlogin.AccountHistoryAdapter
import com.beltador.pcsdktp.paperlogin.GuestBindInfo
import com.beltador.pcsdktp.paperlogin.LoginReport
import com.beltador.pcsdktp.paperlogin.LoginStepManager
import com.beltador.pcsdktp.utils.AccountMigrate
import com.beltador.pcsdktp.utils.dimAccount
import com.beltador.pcsdktp.utils.isUsual
import com.beltador.pcsdktp.utils.setAccountIcon
import com.beltador.pcsdktp.utils.RetCodeMsgUtils
import com.beltador.pcsdktp.utils.showPasswordLogin
import com.beltador.pcsdktp.utils.showPhoneLogin
import com.dalmeto.bfflogin.api.bean.LoginResult
import com.dalmeto.bfflogin.login_type.ILoginAuth
import com.dalmeto.bfflogin.login_type.ILoginAuth.Companion.toBaseResult
import com.dalmeto.bfflogin.login_type.ILoginAuth.Companion.toResult
import com.dalmeto.pcsdktp.xsdk.PRouterCompat
import com.dalmeto.sdk.risk.ErrorCode
import com.dalmeto.sdk.risk.RcLog
import com.dalmeto.sdk.risk.util.getGson
import com.dalmeto.sdk.util.co.windowScope
import com.dalmeto.sdk.util.ui.ViewState
import com.dalmeto.sdk.util.ui.rememberState
import com.dalmeto.tlog.kit.event.CustomEvent
import kotlin.math.min
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

//最近登陆的账号信息
class LoginHistoryDialog(context: Context) : BaseDialog(context), ViewState {
    /**
     * Inflated into the window's content view on first access. The findViewById fields below only
     * resolve after this has run, which is why onCreate and onStateChanged touch bind first.
     */
    private val bind: DialogLoginHistoryBinding by lazy {
        DialogLoginHistoryBinding.inflate(layoutInflater, findViewById(android.R.id.content), true)
    }
    private val mHistoryView: RecyclerView by lazy { findViewById(R.id.local_rv) }
    private val mLastIcon: ImageView by lazy { findViewById(R.id.account_type_iv) }
    private val mLastAccount: TextView by lazy { findViewById(R.id.account_tv) }
    private val mLastTime: TextView by lazy { findViewById(R.id.login_time_tv) }
    private val mMoreIcon: ImageView by lazy { findViewById(R.id.more_account_iv) }
    private val mUsuallyTag: View by lazy { findViewById(R.id.usually_tv) }
    private val mBottomDivider: View by lazy { findViewById(R.id.dplit_v_bottom) }
    private val mSelectHistory: View by lazy { findViewById(R.id.select_account_rl) }
    private val mLoginBtn: View by lazy { findViewById(R.id.login_tv) }

    /**
     * Refilled by onStateChanged each time the list opens; onAttachedToWindow wires its select and
     * delete callbacks.
     */
    private val mHistoryAdapter = AccountHistoryAdapter()

    private var list: List<LoginHistory> by rememberState(AccountDAO.getAllAccount())
    /**
     * When the database has no latest record, a placeholder with blank fields is used so reads of
     * its fields never meet null.
     */
    private var currentAccount: LoginHistory by rememberState(AccountDAO.getLatest() ?: LoginHistory("", "", ""))     //拿到当前本地数据库最后登录账号的信息
    private var showHistory: Boolean by rememberState(false)           //更多账号记录列表是否显示

    override fun onCreate(savedInstanceState: Bundle?) {
        bind.closeIv.setImageDrawable(UiConfig.exitIcon)
        bind.otherAccountTv.setTextColor(config.buttonColor)
        // Reloads the accounts before super.onCreate, so the drawn list matches the database at
        // creation rather than at construction.
        list = AccountDAO.getAllAccount()          //最后赋值list

        super.onCreate(savedInstanceState)
    }

    override fun onStateChanged() {                  //根据list和currentAccount 设置手机号码等状态文字
        bind                                          //确保布局已加载
        if (list.isEmpty()) {                             //本地数据库没有账号的时候，跳转到手机号码登录
            BeltadorSDK.localPhoneAuth(AuthConfigCreator.CHANNEL_PORTRAIT)
            dismiss()
            return
        } else if (list.size == 1) {
            // With exactly one account, the more arrow becomes a delete icon. This matches the
            // click handler, which deletes instead of opening the list in that case.
            mMoreIcon.setImageDrawable(UiConfig.accountDeleteIcon)
        } else {
            mMoreIcon.setImageResource(R.mipmap.account_more)
        }
        //如果列表显示 清空账号 布局高度
        if (showHistory) {
            mUsuallyTag.visibility = View.GONE
            mHistoryView.visibility = View.VISIBLE
            mHistoryAdapter.setList(list)
            //调整布局大小
            mHistoryView.layoutParams.height =
                min(list.size, 2) * mSelectHistory.measuredHeight
            mBottomDivider.visibility = View.VISIBLE
            mSelectHistory.setBackgroundResource(R.drawable.account_info_top_shape)
        } else {                      //只显示选择的账号
            //判断是否为常用账号
            mUsuallyTag.visibility = if (currentAccount.isUsual()) {
                View.VISIBLE
            } else {
                View.GONE
            }
            mHistoryView.visibility = View.GONE
            mBottomDivider.visibility = View.GONE
            mSelectHistory.setBackgroundResource(R.drawable.edit_bg_shape)
        }

        //id，设置当前选择的账号　一系列信息
        mLastAccount.text = currentAccount.dimAccount()

        mLastTime.text = currentAccount.lastLoginTime.loginTimeString
        mLastIcon.setAccountIcon(currentAccount.accountType)
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        //首先判断有没有游客账号需要进行绑定
        if (!TextUtils.isEmpty(PCPrefer.getString("guest_bind_info", ""))) {
            val bindInfo =
                JSON.parseObject(
                    PCPrefer.getString("guest_bind_info", ""),
                    GuestBindInfo::class.java
                )
            AccountDAO.updateGuestAccount(
                bindInfo.guestAccount,
                bindInfo.account,
                JSON.toJSONString(bindInfo.authLoginResult),
                bindInfo.accountType
            )
            PCPrefer.setString("guest_bind_info", "")
        }

        //点击退出按钮
        bind.closeIv.setOnClickListener {
            // Reports cancellation to the youth login route and logs the exit with the stay time
            // before closing.
            PRouterCompat.callback(
                "papersdk://api/account/youth/login",
                BeltadorSDK.CANCEL
            )
            LoginReport.event(
                "fastLogin",
                "fastLogin_exit_click",
                1,
                stayTime,
                "success",
                ""
            )
            dismiss()
        }
        // 点击了切换账号
        bind.otherAccountTv.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                LoginReport.event(
                    "fastLogin", "fastLogin_othAcct_click", 1,
                    this@LoginHistoryDialog.stayTime, "success", ""
                )
                BeltadorSDK.localPhoneAuth(AuthConfigCreator.CHANNEL_PORTRAIT)
                this@LoginHistoryDialog.dismiss()
            }
        })
        //登录历史账号
        mMoreIcon.setOnClickListener {
            // A single account shows the delete icon, so the click asks for confirmation and
            // removes that record. With more accounts, the click is forwarded to the header, which
            // toggles the list.
            if (list.size == 1) {
                RemoveHistoryItemDialog(context).onOk {
                    //删除唯一的记录
                    AccountDAO.deleteAccount(currentAccount.nid)
                    // Reloading after deleting the only record leaves the list empty, which
                    // onStateChanged turns into a switch to phone login.
                    list = AccountDAO.getAllAccount()
                }.show()
            } else {
                mSelectHistory.performClick()
            }
        }
        //显示本地所有登录记录
        mSelectHistory.setOnClickListener {
            // A single account has nothing to expand, so the click is ignored.
            if (list.size == 1) {
                return@setOnClickListener
            }
            // Collects the nid of every parsable auth result, e.g. nids 11 and 22 give "11,22,",
            // which is trimmed to {"nid":"11,22"}; no nids give {"nid":""}.
            var guiList = ""
            list.forEach {
                JSON.parseObject(it.authResult, AuthLoginResult::class.java)?.let { authResult ->
                    //nid列表集合
                    guiList += "${authResult.nid},"
                }
            }
            //切换账号录展示按钮
            showHistory = !showHistory
            // The account-list click is reported only when this click closes the list.
            if (!showHistory) {
                guiList = if (guiList.length > 1) {
                    "{\"nid\":\"${guiList.substring(0, guiList.length - 1)}\"}"
                } else "{\"nid\":\"\"}"
                LoginReport.event(
                    "fastLogin",
                    "fastLogin_acctList_click",
                    1,
                    stayTime,
                    "success",
                    guiList
                )
            }
            // The argument is the new closed state: closing spins the arrow from 180 back to 0
            // degrees, and opening spins it from 0 to 180.
            startHistoryIndicatorAnimation(!showHistory)
        }
        //当点击了选中列表，选中了某一项账号
        mHistoryAdapter.setList(list)
        mHistoryAdapter.setListener(object : AccountHistoryAdapter.operateListener {
            override fun select(db: LoginHistory) {
                // login() reads currentAccount, so this choice decides whose stored token is used.
                // Closing the list here also returns the header to the single-account look.
                currentAccount = db
                showHistory = false
                //返回默认图标
                startHistoryIndicatorAnimation(true)

                LoginReport.event(
                    "fastLogin",
                    "fastLogin_switAcct_click",
                    1,
                    stayTime,
                    currentAccount.account,
                    ""
                )
            }

            override fun delete(db: LoginHistory) {
                // After deleting, the header moves to the newest remaining record. If none
                // remains, currentAccount keeps the deleted entry and the empty list takes over.
                AccountDAO.deleteAccount(db.nid)
                list = AccountDAO.getAllAccount()
                AccountDAO.getLatest()?.let {
                    currentAccount = it
                }
                // With one account left the list cannot be reopened, so it is closed and the arrow
                // reset.
                if (list.size == 1) {
                    showHistory = false
                    startHistoryIndicatorAnimation(true)
                }
                LoginReport.event(
                    "fastLogin", "fastLogin_delAcct_click", 1,
                    stayTime, "success", ""
                )
            }
        })
        mHistoryView.layoutManager = LinearLayoutManager(context)
        mHistoryView.adapter = mHistoryAdapter
        mLoginBtn.setOnClickListener {                    //点击了登录按钮
            login()
        }
        // Setting the closed state last draws the initial header after every view and listener is
        // wired.
        showHistory = false                //切换账号记录是否显示
    }

    /**
     * Spins the more arrow by 180 degrees around its centre and switches the header between
     * rounded-all and rounded-top backgrounds, so the header joins the open list below it.
     */
    private fun startHistoryIndicatorAnimation(hideHistory: Boolean) {
        val rotateAnimation = RotateAnimation(
            if (hideHistory) 180f else 0f,
            if (hideHistory) 0f else 180f,
            RotateAnimation.RELATIVE_TO_SELF, 0.5f,
            RotateAnimation.RELATIVE_TO_SELF, 0.5f
        )

        with(rotateAnimation) {
            // fillAfter keeps the arrow at its end angle after the 80 ms spin, because a view
            // animation does not change the view's own rotation.
            fillAfter = true
            duration = 80
            repeatCount = 0
            interpolator = LinearInterpolator()
        }
        mMoreIcon.startAnimation(rotateAnimation)

        //背景圆角变化
        mSelectHistory.setBackgroundResource(
            if (hideHistory) R.drawable.edit_bg_shape else R.drawable.account_info_top_shape
        )
    }

    //点击了登录
    fun login(autoLogin: Boolean = false) {
        val result: LoginResult? = try {
            // A malformed auth string makes Gson throw, and an empty one yields null; both end in
            // the expired-login branch below.
            getGson().fromJson<LoginResult>(
                currentAccount.authResult,
                object : TypeToken<LoginResult>() {}.type
            )
        } catch (e: Exception) {
            RcLog.w(throwable = e)
            null
        }
        //最后登录的账号
        val account = currentAccount.account
        // These values are read before the coroutine starts, so the migration and the later
        // loginNext call use the account that was selected at the tap.
        val password = currentAccount.password
        val accountType = currentAccount.accountType
        //游客升级逻辑
        with(AccountMigrate) { processAccountMigrated(password, account, accountType, mCreateTime) }

        // Without a parsable result there is no refresh token. The expired-token path runs, and
        // unless autoLogin is set, loginFailed deletes this record.
        if (result == null) {
            //处理登录过期
            ToastUtils.dzCenterToast(mContext, "登录已过期，请重新登录")
            loginFailed(autoLogin, ERROR_TOKEN_EXPIRED, "登录已过期，请重新登录")
            return
        }

        val refreshToken = result.refreshToken
        windowScope.launch {
            //显示登录等待界面
            showLoading("登录中")
            // 执行快速登录
            var it = withContext(Dispatchers.IO) {
                // The network call runs on the IO dispatcher and resumes on the caller's context
                // for the loading and result UI.
                ILoginAuth.fastLogin(
                    result.accountType,
                    refreshToken,
                    LoginStepManager.getDevicePush()
                )
            }
            dismissLoading()

            //上报快速登录结果
            CustomEvent.fastLogin(accountType, it.toResult())
            var hideSelf = false
            // When the server reports a bound account, the result goes through the binding flow,
            // and it is replaced by that flow's result.
            if (it.data?.bindAccount != null) {//有绑定账号时需要确认绑定
                it = withContext(Dispatchers.IO) {
                        ILoginAuth.bindAccountIfNeeded(
                            context, it.toResult(),
                            { dialog ->
                                dialog.setOnShowListener {
                                    // The history dialog hides while the bind dialog is visible.
                                    this@LoginHistoryDialog.hide()
                                }
                                // Choosing to switch account closes the bind dialog and sets
                                // hideSelf. After the flow returns, this logs out and shows the
                                // history dialog again instead of finishing the login.
                                this.onSwitchClick = {
                                    hideSelf = true
                                    dialog.dismiss()
                                }
                                // Wraps the existing onBindFinish: the previous handler runs
                                // first. Then, on success, the record of the old nid is deleted if
                                // the bind produced a different nid, and the bind is logged.
                                onBindFinish.run {
                                    this@bindAccountIfNeeded.onBindFinish = {
                                        this@run.invoke(this)
                                        if (success && this@bindAccountIfNeeded.nid != data?.nid) {//登录后处理，如果登录后当前绑定的账号和新账号不一样
                                            AccountDAO.deleteAccount(this@bindAccountIfNeeded.nid)
                                        }
                                        // bind日志
                                        CustomEvent.bind(this, this@bindAccountIfNeeded.accountType)
                                    }
                                }
                            },
                        )
                    .toBaseResult()
                }
                if (hideSelf) {
                    BeltadorSDK.setLogout()
                    this@LoginHistoryDialog.show()
                    return@launch
                }
            }
            // Success needs both data and code 0. Before data is saved and passed to
            // LoginStepManager, it takes the account type from the stored result.
            if (it.data != null && it.code == 0) {
                //登陆账号成功并记录在数据库中
                val data = it.data!!
                //在原先的基础上添加　accountType
                data.accountType = result.accountType
                AccountDAO.updateAccount(data)
                LoginStepManager.setAuthLoginData(data)
                //未展示对话框时为自动登录，日志上报
                if (mCreateTime == 0L) {
                    LoginReport.event(
                        "autoLogin",
                        "autoLogin_commit_login",
                        1,
                        0,
                        "success",
                        "{\"nid\":\"${data.nid}\"}"
                    )
                } else {   //成功日志上报
                    LoginReport.event(
                        "fastLogin",
                        "fastLogin_commit_click",
                        1,
                        stayTime,
                        "success",
                        "{\"nid\":\"${data.nid}\"}"
                    )
                }

                // Continues the login flow with the account name read before launch; the dialog
                // then closes.
                LoginStepManager.loginNext(mContext, account, data)
                dismiss()
            } else {//登录失败
                PGLog.d("login failed: ${it.code} ${it.info}")

                // Codes 1012 and 1013 map to fixed messages. Other codes get their text from
                // RetCodeMsgUtils, using the server's info.
                val failedMsg = when (it.code) {
                    ERROR_PARAMS -> {
                        "登录失败，请重新登录"
                    }
                    ERROR_TOKEN_EXPIRED -> {
                        "登录已过期，请重新登录"
                    }
                    else -> {
                        RetCodeMsgUtils.getMsgFromCode(it.code, it.info)
                    }
                }
                // A CHECK_CANCEL result shows no toast, but the failure handling below still runs.
                if (ErrorCode.CHECK_CANCEL.value != it.code) {
                    ToastUtils.dzCenterToast(mContext, failedMsg)
                }
                // A failed automatic attempt logs out and shows this dialog so the user can choose
                // an account. A manual attempt goes to loginFailed with autoLogin false, so a
                // rejected token removes the record.
                if (autoLogin) {
                    BeltadorSDK.setLogout()
                    this@LoginHistoryDialog.show()
                    //自动返回界面失败日志上报
                    LoginReport.event(
                        "fastLogin",
                        "fastLogin_commit_click",
                        1,
                        stayTime,
                        "fail",
                        "{\"msg\":\"$failedMsg\"}"
                    )
                } else {
                    loginFailed(false, it.code, failedMsg)
                }
            }
        }
    }

    /**
     * Logs out, then splits on the code. Codes other than 1012 and 1013 open a login screen chosen
     * by account type: 1 opens phone login and 2 opens password login, both prefilled with the
     * account, and anything else opens plain phone login; this dialog then closes. For 1012 and
     * 1013, a manual attempt deletes the current record, the header moves to the newest remaining
     * account, and show() reopens the dialog.
     */
    fun loginFailed(autoLogin: Boolean, code: Int, msg: String) {
        BeltadorSDK.setLogout()
        //处理非法token 和登录信息过期
        if (code != ERROR_PARAMS && code != ERROR_TOKEN_EXPIRED) {
            //其他原因导致登录失败，按账号类型跳转到登录界面
            when (currentAccount.accountType) {
                1 -> {
                    showPhoneLogin {
                        setAccount(this@LoginHistoryDialog.currentAccount.account)
                    }
                }
                2 -> {
                    showPasswordLogin {
                        setAccount(this@LoginHistoryDialog.currentAccount.account)
                    }
                }
                else -> {
                    showPhoneLogin()
                }
            }
            dismiss()
            //登录失败日志上报
            LoginReport.event(
                "fastLogin",
                "fastLogin_commit_click",
                1,
                stayTime,
                "fail",
                "{\"msg\":\"$msg\"}"
            )
            return
        }

        //清除非法账号
        if (!autoLogin) {
            //删除当前账号记录
            currentAccount.delete()
            list = LoginHistoryDao.allAccount
        }
        // If no record remains, currentAccount keeps the deleted entry; show() then finds no local
        // account and starts the general login.
        LoginHistoryDao.latest?.let {
            currentAccount = it
        }
        LoginReport.event(
            "autoLogin",
            "autoLogin_commit_login",
            1,
            0,
            "fail",
            "{\"msg\":\"$msg\"}"
        )
        //恢复对话框
        show()
    }

    override fun setConfig() {
        super.setConfig()
        // After the base setup, replaces the root background with the config's non-nine-patch
        // drawable.
        findViewById<View>(R.id.base_cons)?.background = config.backgroundNot9Patch
    }

    /**
     * When the local database holds no account, the dialog closes and the general login starts
     * instead. The load event is logged only when the dialog actually shows.
     */
    override fun show() {
        //没有本地账号时走普通登录
        if (!LoginHistoryDao.hasLocalAccount()) {
            dismiss()
            BeltadorSDK.login()
            return
        }
        super.show()
        LoginReport.event("fastLogin", "fastLogin_load", 3, stayTime, "success", "")
    }

    override fun dismiss() {
        super.dismiss()
        // With mCreateTime unset, as in an automatic login that never showed the dialog, no unload
        // event is sent.
        if (mCreateTime != 0L) { //当存在需要展示的流程才上报
            LoginReport.event("fastLogin", "fastLogin_unload", 4, stayTime, "success", "")
        }
    }

    override fun onBackPressed() {
        // Back first closes an open account list and resets the arrow. Only when the list is
        // closed does it act on the dialog.
        if (showHistory) {
            showHistory = false
            startHistoryIndicatorAnimation(true)
            return
        }
        super.onBackPressed()
    }

    /**
     * For these server codes, loginFailed removes the stored record and reopens this dialog
     * instead of sending the user to another login screen.
     */
    companion object {
        private const val ERROR_PARAMS = 1012               //自动登录参数不合法
        private const val ERROR_TOKEN_EXPIRED = 1013        //token已过期
    }
}
