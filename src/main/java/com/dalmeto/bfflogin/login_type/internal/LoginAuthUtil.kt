/*
 * Groups login helpers: logging out enabled login providers, showing a fixed-width account-binding
 * dialog, and turning callback-based login calls into suspend functions. bindAccountIfNeeded
 * builds on bindDialog: when a successful login result carries a bindAccount, it shows the dialog
 * on the main thread and suspends until the dialog is dismissed. It then returns the binding
 * result, or the original result if there is none. oauthLogin and both fastLogin functions each
 * resume their coroutine from a single callback.
 */
package com.dalmeto.bfflogin.login_type.internal

import android.app.Dialog
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.view.ViewGroup.LayoutParams
import android.view.WindowManager
import android.widget.FrameLayout
import com.dalmeto.bfflogin.api.ICallback
import com.dalmeto.bfflogin.api.LoginServiceManager
import com.dalmeto.bfflogin.api.bean.BaseResult
import com.dalmeto.bfflogin.api.bean.DevicePush
import com.dalmeto.bfflogin.api.bean.LoginResult
import com.dalmeto.bfflogin.login_type.ILoginAuth
import com.dalmeto.bfflogin.login_type.R
import com.dalmeto.bfflogin.login_type.widget.BindingLayout
import com.dalmeto.login.common.ICallback2
import com.dalmeto.login.common.ThirdLoginHelper
import com.dalmeto.sdk.bff.Result
import com.dalmeto.sdk.core.XInterfaceManager
import com.dalmeto.sdk.log.Log
import com.dalmeto.sdk.util.layoutFullscreen
import com.dalmeto.sdk.util.layoutNoLimits
import com.dalmeto.sdk.util.toast
import com.dalmeto.sdk.util.topActivity
import com.dalmeto.sdk.util.ui.adapt
import com.dalmeto.sdk.util.i18n.localize
import com.dalmeto.sdk.util.ui.dp
import kotlin.coroutines.resume
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.withContext

object LoginAuthUtil {
	/**
	 * A negative accountType selects every enabled provider; otherwise only enabled providers with
	 * that exact type are logged out.
	 */
	fun authOut(accountType: Int) {
		XInterfaceManager.getInstances(ILoginAuth::class.java)
				.filter {
					it.displayInfo.enable && (accountType < 0 || it.accountType == accountType)
				}
				.forEach {
					// A throw from one provider's logout is printed and does not stop the
					// remaining providers.
					try {
						it.logout()
					} catch (t: Throwable) {
						t.printStackTrace()
					}
				}
	}

	/**
	 * The default context uses topActivity!!, so calling without a context throws when there is no
	 * top activity. When show is false, the caller must show the dialog.
	 */
	fun bindDialog(
			context: Context = topActivity!!,
			show: Boolean = true,
			block: ((BindingLayout, Dialog) -> Unit)? = null
	): Dialog {
		val adaptedContext = context.adapt(390).localize()
		val dialog = Dialog(adaptedContext, R.style.PPPC_LoginType_Dialog)
		// The dialog cannot be dismissed by back or outside touch, so it closes only when code
		// calls dismiss.
		dialog.setCancelable(false)
		dialog.setCanceledOnTouchOutside(false)
		dialog.window?.apply {
			layoutFullscreen()
			setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
			attributes = attributes.apply {
				width = WindowManager.LayoutParams.WRAP_CONTENT
				height = WindowManager.LayoutParams.WRAP_CONTENT
			}
			layoutNoLimits()
		}
		val bl = BindingLayout(dialog.context)
		// The block runs before setContentView, so callers can configure the layout before it is
		// attached.
		block?.invoke(bl, dialog)
		// The content width is fixed at 326 dp, measured with the layout's adapted context. The
		// height wraps its content.
		dialog.setContentView(bl, FrameLayout.LayoutParams(bl.dp(326), LayoutParams.WRAP_CONTENT))
		if (show) {
			dialog.show()
		}
		return dialog
	}

	suspend fun bindAccountIfNeeded(context: Context, origin: Result<LoginResult>, block: ((BindingLayout, Dialog) -> Unit)? = null): Result<LoginResult> {
		// Only a non-error result with data and a bindAccount opens the dialog. Any other result
		// is returned unchanged at the end.
		if(origin.data != null && !origin.error && origin.data!!.bindAccount != null) {
			val bindAccount = origin.data!!.bindAccount!!
			// The dialog is created and shown on the main dispatcher while the caller stays
			// suspended.
			return withContext(Dispatchers.Main) {
				suspendCancellableCoroutine { continuation ->
					bindDialog(context) { bindingLayout, dialog ->
						bindingLayout.isPhone = origin.data?.bindAccount?.accountType == 1
						bindingLayout.accountType = origin.data!!.accountType
						bindingLayout.nid = origin.data!!.nid
						bindingLayout.token = origin.data!!.token
						bindingLayout.onCloseClick = { dialog.dismiss() }
						bindingLayout.onSwitchClick = { dialog.dismiss() }
						// The lambda's receiver is the bind result. A failure keeps the dialog
						// open and shows its info as a toast, unless the user switched from the
						// bind view.
						bindingLayout.onBindFinish = { val bindResult = this
							if(bindResult.success || bindingLayout.isSwitchFromBindView) {
								dialog.dismiss()
							} else {
								dialog.toast(bindResult.info ?: "")
							}
						}
						// A forced binding hides the close button, leaving bind or switch as the
						// only ways out.
						bindingLayout.closeVisible = !bindAccount.force
						block?.invoke(bindingLayout, dialog)
						// Every dismissal path resumes the coroutine. It uses the layout's
						// bindResult when one was set, else origin.
						dialog.setOnDismissListener {
							continuation.resume(bindingLayout.bindResult ?: origin)
						}
						// These checks run after the caller's block. A missing value throws before
						// the content is set or shown.
						require(bindingLayout.accountType != null) { "Required accountType is null" }
						require(bindingLayout.nid != null) { "Required nid is null" }
						require(bindingLayout.token != null) { "Required token is null" }
					}
				}
			}
		}
		return origin
	}

	suspend fun oauthLogin(json: String,
				   openId: String,
				   token: String,
				   accountType: Int): Result<LoginResult> {
		// Success maps to code 0 with data. Failure carries the returned code and message but no
		// data.
		return suspendCancellableCoroutine { continuation ->
			ThirdLoginHelper.login(json, openId, token, accountType, object : ICallback2<LoginResult> {
				override fun success(result: LoginResult) {
					continuation.resume(Result<LoginResult>().apply {
						code = 0
						data = result
					})
				}

				override fun fail(ret: Int, msg: String?) {
					continuation.resume(Result<LoginResult>().apply {
						code = ret
						info = msg
					})
				}
			})
		}
	}

	suspend fun fastLogin(
		accountType: Int,
		refreshToken: String?,
		devicePush: DevicePush?,
		platform: String
	): BaseResult<LoginResult> {
		// Resumes with the service's result exactly as delivered.
		return suspendCancellableCoroutine { continuation ->
			val callback = ICallback<BaseResult<LoginResult>> { continuation.resume(it) }
			LoginServiceManager.getUserService().fastLogin(refreshToken, devicePush, platform, accountType, callback)
		}
	}

	suspend fun fastLogin4Subscribe(
		accountType: Int,
		refreshToken: String?,
		devicePush: DevicePush?,
		platform: String
	): BaseResult<LoginResult> {
		return suspendCancellableCoroutine { continuation ->
			val callback = ICallback<BaseResult<LoginResult>> { continuation.resume(it) }
			// Same as fastLogin, but the request goes through the service's fastLogin4Subscribe
			// call.
			LoginServiceManager.getUserService().fastLogin4Subscribe(refreshToken, devicePush, platform, accountType, callback)
		}
	}

	fun d(msg: String) {
		Log.d("${Log.TAG}-LoginType", msg)
	}
}
