/*
 * Builds and sends custom business-event log records for login, quick login, account binding and
 * bind cancellation results. Each companion helper maps a Result to status, type and value fields,
 * then goes through report(block). That call creates a CustomEvent, applies the block and sends it
 * to the SDKRouterEventCustom table as CSV for the QOS app. The base class collects the fields by
 * reflection, so code and extra are sent under eventValue6 and eventValue7, and the transient
 * reportStrategy is left out. Helpers that take a block run it last, so it can override any field
 * set before it.
 */
package com.dalmeto.tlog.kit.event

import com.dalmeto.bfflogin.api.bean.BaseResult
import com.dalmeto.bfflogin.api.bean.LoginResult
import com.dalmeto.sdk.bff.Result
import com.dalmeto.sdk.risk.ErrorCode
import com.dalmeto.sdk.util.gson.json
import com.dalmeto.tlog.kit.TlogApp
import com.dalmeto.tlog.kit.TlogFormat
import com.dalmeto.tlog.kit.TlogReportStrategy
import com.dalmeto.tlog.kit.annotation.MapTo
import kotlin.jvm.JvmStatic

/**
 * 客户业务自定义事件,用于记录客户业务事件数据
 */
class CustomEvent : TLogEvent() {

    companion object {

        const val STATUS_REG = 1        //注册事件 1
        const val STATUS_LOGIN = 2      //登录事件 2
        const val STATUS_DEEP = 3
        const val STATUS_BIND = 4       //绑定账号事件 4
        const val STATUS_ERROR = -1     //事件异常 -1
        const val STATUS_BIND_CANCEL = 99       //绑定后取消, 99

        /**
         * Fields that are left out stay null and are dropped from the sent map, because toMap
         * filters out null values.
         */
        fun report(
            eventStatus: Int,
            eventType: Int,  //账号类型
            eventValue: Int,  //事件域
            code: Int? = null,
            extra: Any? = null,
            custom: Any? = null
        ) {
            report {
                this.EventStatus = eventStatus
                this.EventType = eventType
                this.EventValue = eventValue
                this.code = code
                this.extra = extra
                this.CustomData = custom
            }
        }

        /**
         * Every helper here ends in this call, which fills a fresh CustomEvent and hands its
         * non-null fields to reportStrategy.
         */
        @JvmStatic
        fun report(block: CustomEvent.() -> Unit) {
            CustomEvent().apply {
                block()
            }.sendLog("SDKRouterEventCustom", TlogFormat.CSV, TlogApp.QOS)
        }

        //登录结果上报
        @JvmStatic
        @JvmOverloads
        fun login(
            result: Result<LoginResult>,
            accountType: Int,  //账号类型
            block: (CustomEvent.() -> Unit)? = null
        ) {
            // Returning before report means a cancelled check sends nothing at all.
            if (result.code == ErrorCode.CHECK_CANCEL.value) { //手动取消安全检测
                return
            }
            report {
                // A success with data.isNew == 1 becomes 1 (register) and any other success
                // becomes 2, including one with null data. A failure becomes -1.
                EventStatus = if (result.success) {
                    if (result.data?.isNew == 1) STATUS_REG else STATUS_LOGIN
                } else {
                    STATUS_ERROR
                }
                this.EventType = accountType
                // Account types 1 and 2 map to event domain 1, and all others map to 4. For
                // example, accountType 3 gives EventValue 4.
                this.EventValue = when (accountType) {
                    1, 2 -> 1
                    else -> 4
                }
                this.code = result.code
                // An error result is sent whole as JSON; otherwise only its info text is sent.
                this.extra = if (result.error) result.json else result.info
                this.VopenID = result.data?.nid       //用户nid
                block?.invoke(this)
            }
        }

        //BaseResult 转为 Result 后上报
        @JvmStatic
        @JvmOverloads
        fun login(
            result: BaseResult<LoginResult>,
            accountType: Int,
            block: (CustomEvent.() -> Unit)? = null
        ) {
            // Copies data, code, request id and info into a Result so both overloads share one
            // reporting path.
            val resultNew = Result<LoginResult>()
            resultNew.data = result.data
            resultNew.code = result.code
            resultNew.id = result.requestId
            resultNew.info = result.info
            login(resultNew, accountType, block)
        }

        //快速登录
        @JvmStatic
        @JvmOverloads
        fun fastLogin(
            accountType: Int,
            result: Result<LoginResult>,
            block: (CustomEvent.() -> Unit)? = null
        ) {
            report {
                // Quick login never reports registration: any success is status 2, with the fixed
                // domain 5.
                this.EventStatus = if (result.success) STATUS_LOGIN else STATUS_ERROR
                this.EventType = accountType
                this.EventValue = 5
                this.code = result.code
                this.extra = if (result.error) result.json else result.info
                this.VopenID = result.data?.nid       //用户nid
                block?.invoke(this)
            }
        }

        //绑定
        @JvmStatic
        @JvmOverloads
        fun bind(
            result: Result<LoginResult>,
            bindType: Int?,  //绑定方式
            block: (CustomEvent.() -> Unit)? = null
        ) {
            if (result.error) { //异常不记录结果
                return
            }
            report {
                this.EventStatus = if (result.success) STATUS_BIND else STATUS_ERROR
                this.EventType = bindType
                this.EventValue = 7
                this.VopenID = result.data?.nid
                this.code = result.code
                this.extra = if (result.error) result.json else result.info
                block?.invoke(this)
            }
        }

        //绑定后取消
        @JvmStatic
        fun bindCancel(
            result: Result<LoginResult>,
            bindType: Int? = null,  //绑定方式
            block: (CustomEvent.() -> Unit)? = null
        ) {
            if (result.error) { //异常不记录结果
                return
            }
            report {
                this.EventStatus = STATUS_BIND_CANCEL
                // The type comes from the returned account data. If data is null, the key is
                // omitted.
                this.EventType = result.data?.accountType
                this.EventValue = 7
                this.VopenID = result.data?.nid
                this.code = result.code
                this.extra = if (result.error) result.json else result.info
                block?.invoke(this)
            }
        }

    }

    var VopenID: String? = null

    var EventType: Int? = null  //账号类型

    var EventValue: Int? = null //事件域

    /**
     * The get and set operators accept both code and eventValue6 for this property.
     */
    @MapTo(field = "eventValue6")
    var code: Int? = null //接口请求错误码

    @MapTo(field = "eventValue7")
    var extra: Any? = null

    /**
     * Transient, so the base reflection skips it and the strategy is never sent as a field.
     */
    @Transient
    override val reportStrategy: TlogReportStrategy.Default = TlogReportStrategy.Default_2

    var EventStatus: Int? = null
    var CustomData: Any? = null
}
