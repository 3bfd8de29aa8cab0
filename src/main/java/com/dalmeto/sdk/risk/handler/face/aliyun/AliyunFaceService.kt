/*
 * Runs a face authentication through the Alibaba Cloud ZIM face SDK and turns its outcome into a
 * Result or a VendorVery value for the caller. verify() first checks that the SDK class can be
 * loaded, then gets a certifyId from the inherited init() while a loading dialog shows. aliVerify
 * suspends until the SDK calls back with a response code and reason. Some codes end at once with
 * Cancel or Closed. Others fetch the final status from the backend through the inherited
 * verify(code) and fixVerifyResult, and then show a result dialog. Every stage reports a tracking
 * event through one FaceAuthEvent.
 */
package com.dalmeto.sdk.risk.handler.face.aliyun

import android.content.Context
import com.alipay.face.api.ZIMFacade
import com.alipay.face.api.ZIMFacadeBuilder
import com.alipay.face.api.ZIMResponse
import com.google.gson.reflect.TypeToken
import com.dalmeto.sdk.bff.Result
import com.dalmeto.sdk.risk.R
import com.dalmeto.sdk.risk.bff.fixExpired
import com.dalmeto.sdk.risk.bff.expiredInfo
import com.dalmeto.sdk.risk.bff.isTokenExpired
import com.dalmeto.sdk.risk.handler.face.FaceAuthEvent
import com.dalmeto.sdk.risk.handler.face.FaceService
import com.dalmeto.sdk.risk.handler.face.VendorVery
import com.dalmeto.sdk.risk.handler.face.faceResult
import com.dalmeto.sdk.risk.handler.face.bitString
import com.dalmeto.sdk.risk.handler.face.permissionDenied
import com.dalmeto.sdk.risk.handler.face.send
import com.dalmeto.sdk.util.application
import com.dalmeto.sdk.util.gson.convert
import com.dalmeto.sdk.util.gson.json
import com.dalmeto.sdk.util.Ktx
import com.dalmeto.sdk.util.dialog.Loading
import com.dalmeto.sdk.util.gson.evaluatePath
import com.dalmeto.sdk.util.gson.splitPath
import com.dalmeto.sdk.util.i18n.localize
import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine
import okio.ByteString.Companion.toByteString

class AliyunFaceService(
  override val context: Context,
  override val nid: String,
  override val token: String,
): FaceService() {

  @Transient
  override val vendor: String = "aliyun"

  /**
   * Reads the raw image once, on first use, and wraps its bytes as a base64 JPEG data URI, the
   * form the SDK's custom UI config takes for images.
   */
  private val banner64 by lazy {
    context.resources.openRawResource(R.raw.pppc_risk_face_half_body).let { "data:image/jpeg;base64," + it.readBytes().toByteString().base64() }
  }

  private val exit64 by lazy {
    context.resources.openRawResource(R.raw.pppc_risk_face_exit).let { "data:image/jpeg;base64," + it.readBytes().toByteString().base64() }
  }

  /**
   * Has no backing field, so every read installs the SDK again before it fetches the meta info.
   */
  private val metaInfo: String
    get() {
      // 初始化SDK
      ZIMFacade.install(application.localize())
      // 获取Native传递给H5的初始化数据
      val metaInfo = ZIMFacade.getMetaInfos(application)
      return metaInfo
    }

  /**
   * metaInfo goes in without quotes, so the string is JSON only when getMetaInfos already returns
   * a JSON value.
   */
  override val extra: String
    get() = """{"meta_info":$metaInfo}"""

  // 能加载到阿里云人脸SDK时才可认证
  override fun hasEnv(): Boolean = Ktx.tryGet {
    // Class.forName throws when the SDK is not on the classpath; the elvis turns a null from
    // tryGet into false.
    Class.forName("com.alipay.face.api.ZIMFacade")
    true
  } ?: false

  private suspend fun aliVerify(certifyId: String): ZIMResponse {
    // Waits until the SDK callback resumes it with the response; if the callback never fires,
    // verify() stays suspended.
    return suspendCoroutine { outer ->
      val key = hashMapOf(
        "params_key_need_permission_toast" to "true",
        "params_key_need_permission_toast_duration" to "10000"
      )
      // 构造认证器
      val zimFacade = ZIMFacadeBuilder.create(application.localize())
      zimFacade.setCustomUIListener(AliyunZIMUICustomListener)

      zimFacade.setCustomUIConfig(
        0,
        mapOf(
          "guideConfig" to mapOf(
            "bannerImg" to banner64,
            "startBtnBgColor" to "#F36464",
            "agrtSelBgColor" to "#F36464",
            "agrtColor" to "#F36464",
            "dialogExitMsgColor" to "#666666"
          ),
          "faceConfig" to mapOf(
            "exitIconBase64" to exit64,
            "faceProgressStartColor" to "#FFFFFF",
            "faceProgressEndColor" to "#F36464",
            "faceTitleColor" to "#333333",
            "dialogExitMsgColor" to "#666666"
          )
        ).json)
      // 使用认证初始化返回的certifyId调用认证方法开启认证
      zimFacade.verify(certifyId, true, key) { response: ZIMResponse ->
        outer.resume(response)
        true
      }
    }
  }

  override suspend fun verify(): Result<Map<String, Any>> {
    val tracker = FaceAuthEvent(pageOid = "ThirdPage", vendor = "ali")

    if (!hasEnv()) {
      tracker.send(event = "open", succeed = "0", errInfo = "未集成人脸sdk, 无法进行认证")
      return Result.error(info = "未集成${vendor}人脸sdk, 无法进行认证")
    }

    // - 初始化认证, 获取certifyId
    val loading = Loading.getInstance(context)
    loading.show()
    // The dialog is dismissed before any checks, so none of the early returns below leaves it
    // showing.
    val start = init().fixExpired()
    loading.dismiss()
    // This only records the event; a response with no error but null data is handled further down,
    // where the data is read.
    if (start.error || start.data == null) {
      tracker.send(pageName = "MessagePage", event = "click", succeed = "0", errInfo = start.json)
    }
    // Expiry is checked before the generic error, so an expired token ends with Finish and not
    // with a plain error.
    if (start.isTokenExpired) {
      return VendorVery.Finish(start.code, start.info)
    }
    if (start.error) {
      return Result.error(start.code, start.info)
    }

    val id = start.data ?: return Result.error(info = "data is null", id = start.id ?: "")

    // - 阿里云API： 启动认证方法
    val auth = try {
      tracker.send(event = "open", succeed = "1")
      aliVerify(id.certifyId)
    } catch (e: Exception) {
      tracker.send(event = "open", succeed = "-1", errInfo = e.toString())
      return Result.error(info = e.toString())
    }

    if (auth.code == 1000) {
      tracker.send(event = "router", succeed = "1")
    } else {
      tracker.send(event = "router", succeed = "0", errInfo = auth.retMessageSub)
    }

    // - 解析认证结果
    val do1 = if (auth.code == 1000) {
      // - 认证成功
      Result.result(0, "认证成功")
    } else if (auth.code == 1001 && auth.reason == "Z1019") {
      // - 权限拒绝
      permissionDenied(
        context.localize(),
        "请完成人脸识别",
        "人脸识别需要使用摄像头，请您前往设置中打开相机/摄像头权限"
      )
      // A denied camera permission returns Cancel at once, with no backend query and no result
      // dialog.
      return VendorVery.Cancel
    } else if (auth.code == 1003 && auth.reason == "Z1008") {
      // Z1008 and Z1009 both give Closed, which is not a success, so it skips the backend query
      // and is returned below with a cancel click event.
      VendorVery.Closed
    } else if (auth.code == 1003 && auth.reason == "Z1009") {
      VendorVery.Closed
    } else if (auth.code == 2006) {
      // - 执行结果请求
      loading.show()
      // For code 2006 the backend status is read here; if the fixed result counts as success, the
      // do2 step queries the backend a second time.
      val check = verify(id.code)
      loading.dismiss()
      val result = check.fixVerifyResult()
      tracker.send(pageName = "Request", event = "request", succeed = result.success.bitString, errInfo = if (result.success) null else result.json)
      if (result.isTokenExpired) {
        VendorVery.Finish(result.code, result.info)
      } else {
        result
      }
    } else {
      // - 其他未能处理的错误
      Result.error(info = "[${auth.code}-${auth.reason}]认证失败，请重试或联系客服")
    }

    // - 触发结果处理
    val do2 = if (do1.success) {
      // Runs for SDK code 1000, or for a 2006 result that passed, and asks the backend for the
      // final status.
      loading.show()
      val check = verify(id.code).fixVerifyResult()
      tracker.send(pageName = "Request", event = "request", succeed = check.success.bitString, errInfo = if (check.success) null else check.json)
      if (check.error) {
        // Code -12 is logged without the certifyId; other error codes put the certifyId before the
        // JSON.
        if (check.code != -12) {
          tracker.send(errInfo = "${id.certifyId} ${check.json}")
        } else {
          tracker.send(errInfo = check.json)
        }
        if (check.isTokenExpired) {
          loading.dismiss()
          return VendorVery.Finish(check.code, check.info)
        }
        // Errors that are not an expired token get their info replaced by a message that carries
        // the code, for the result dialog.
        check.info = "[${check.code}]认证失败，请重试或联系客服"
      } else {
        tracker.send()
      }
      loading.dismiss()
      check
    } else do1

    // - VendorVery 直接返回业务层
    if (do2 is VendorVery) {
      // VendorVery values go straight back to the caller with no result dialog.
      if (do2 is VendorVery.Closed) {
        tracker.send(event = "click", funcName = "cancel")
      }
      return@verify do2
    }

    // - 通用结果弹窗
    return faceResult(context.localize(), do2, onActionClick = {
      dismiss()
      if (do2.error) {
        tracker.send(pageName = "ResultPage", event = "click", funcName = "")
      }
      if (do2.isTokenExpired) {
        // The dialog action ends with Finish for an expired token, otherwise with Information
        // holding the final code and info.
        VendorVery.Finish(do2.code, do2.expiredInfo)
      } else {
        Pair(do2.code, do2.info).let { VendorVery.Information(it.first, it.second) }
      }
    }, onBackClick = {
      tracker.send(pageName = "ResultPage", event = "click", funcName = "cancel")
    })
  }

  /**
   * 根据返回数据中的 status 字段修正认证结果
   */
  private fun Result<Map<String, Any>>.fixVerifyResult(): Result<Map<String, Any>> {
    this.fixExpired()
    // Reads the top-level "status" value from the data as an Int; a missing path gives null.
    val status: Int? = data?.let { map ->
      map.evaluatePath(*splitPath("status").toTypedArray())?.let {
        it.convert<Int>(object : TypeToken<Int>() {}.type)
      }
    }
    // Only a successful response is rewritten: status 1 becomes code 0 with "认证通过"; status 0, 2,
    // null or any other value becomes code -1, for example info "status=null". Errors keep their
    // own code and info.
    if (success) {
      when (status) {
        0 -> { info = "认证失败，请重试或联系客服"; code = -1 }
        1 -> { info = "认证通过"; code = 0 }
        2 -> { info = "认证不通过"; code = -1 }
        else -> { info = "status=$status"; code = -1 }
      }
    }
    return this
  }
}
