/*
 * Holds the game-queue entry points, which share static state on qcrk. checkDispatchInfo must run
 * first: it reads a host URL and channel key by reflection from whichever service class is
 * present, stores the caller's callback, replaces the qdlq dispatcher, parses the dispatch JSON
 * and, for a queuing reply, saves the token and schedules delayed handler messages. cancelQueue
 * later reuses that saved token, host URL and channel key, plus the MD5 of a random UUID, for its
 * request. Results and errors reach callers through WLCGResultCallback, either directly or via
 * qcrk.qhqb.
 */
package com.obrevo.queue

import android.os.Handler
import android.text.TextUtils

import com.obrevo.queue.api.WLCGGameQueueResult
import com.obrevo.queue.api.WLCGResultCallback
import com.obrevo.utils.WLCGGsonUtils
import com.obrevo.utils.WLCGSignUtils
import com.obrevo.utils.log.WLLog

import java.lang.reflect.Field
import java.util.UUID

import org.json.JSONException
import org.json.JSONObject

import qkgp.qcrk
import qkgp.qdlq
import qkgp.qhqb_2

object WLCGGameQueueConfig {

    /**
     * 取消排队
     */
    fun cancelQueue(callback: WLCGResultCallback?) {
        // The token is set only by checkDispatchInfo, so without a prior queuing reply the call
        // fails with code 6619 and sends nothing.
        val targetToken = qcrk.qnwm
        if (targetToken.isNullOrBlank()) {
            if (callback != null) {
                callback.onFailed(6619, "Please confirm you have use 'checkForQueue()' first")
            }
            return
        }
        // The !! on host URL and channel key depend on checkDispatchInfo having stored both; the
        // callback is wrapped in qhqb_2 before being passed on.
        qcrk.qqcx.quka(qcrk.qkgp_3!!, qcrk.qnwm, qcrk.quka!!, WLCGSignUtils.md5EncodeContent(UUID.randomUUID().toString()), qhqb_2(callback))
    }

    /**
     * 决策
     */
    fun checkDispatchInfo(dispatchMsg: String, callback: WLCGResultCallback) {
        // First lookup reads hostUrl and mTenantKey from the singleton returned by a cloud game
        // service class's getInstance(); any exception, such as the class being absent, falls
        // through to the second lookup.
        try {
            val gameService = Class.forName("com.welinkpaas.gamesdk.CloudGameService")
            val instanceMethod = gameService.getDeclaredMethod("getInstance")
            val hostUrlField: Field = gameService.getDeclaredField("hostUrl")
            hostUrlField.setAccessible(true)
            val channelField = gameService.getDeclaredField("mTenantKey")
            channelField.setAccessible(true)
            val instance = instanceMethod.invoke(null)
            qcrk.qkgp_3 = hostUrlField.get(instance)?.toString()
            qcrk.quka = channelField.get(instance)?.toString()
        } catch (e: Exception) {
            WLLog.e("GameQueue", " GameQueue init failed")
            e.printStackTrace()
            try {
                // Fallback reads mSdkHostUrl and initKey from the object held in
                // WLCGStartService's static instance field; a static field is read with null as
                // the receiver.
                val startService = Class.forName("com.obrevo.service.WLCGStartService")
                val instanceField: Field? = startService.getDeclaredField("instance")
                instanceField!!.setAccessible(true)
                val hostUrlField: Field = startService.getDeclaredField("mSdkHostUrl")
                hostUrlField.setAccessible(true)
                val channelField = startService.getDeclaredField("initKey")
                channelField.setAccessible(true)
                qcrk.qkgp_3 = hostUrlField.get(instanceField.get(null))?.toString()
                qcrk.quka = channelField.get(instanceField.get(null))?.toString()
            } catch (e2: Exception) {
                WLLog.e("GameQueue", " GameQueue init failed too")
                e2.printStackTrace()
            }
        }
        // Both lookups may leave these null, for example when neither class exists, so the method
        // stops here before touching the stored callback or dispatcher.
        if (qcrk.qkgp_3.isNullOrBlank() || qcrk.quka.isNullOrBlank()) {
            callback.onFailed(6619, "Please confirm if it has been set up hostUrl&channel")
            return
        }
        // Stored in shared state so later replies, including the JSON error path below, reach the
        // same callback.
        qcrk.qhqb.quka = callback
        // Every call replaces the shared qdlq dispatcher; the old one, if any, first has quka()
        // called on it.
        if (qcrk.qcpe != null) {
            qcrk.qcpe!!.quka()
        }
        qcrk.qcpe = qdlq("qcrk")
        try {
            val jsonObject = JSONObject(dispatchMsg)
            val identiType = jsonObject.optString("identiType")
            // Long.MAX_VALUE is the default for a missing seatNo or queuingSize; e.g.
            // {"identiType":"queuing","token":"t","seatNo":3} lacks queuingSize, so no success
            // result is sent but the messages are still scheduled.
            qcrk.qcoq = jsonObject.optLong("seatNo", Long.MAX_VALUE)
            val queuingSize = jsonObject.optLong("queuingSize", Long.MAX_VALUE)
            val result = WLCGGameQueueResult()
            // Any other identiType, including a missing one, returns the raw dispatch message
            // unchanged in sdkMsg.
            if ("queuing" == identiType) {
                val optString = jsonObject.optString("token", "")
                qcrk.qnwm = optString
                // An empty or missing token reports 6619 and schedules nothing; qnwm is still
                // overwritten with the empty string, so a later cancelQueue also fails.
                if (TextUtils.isEmpty(optString)) {
                    if (qcrk.qhqb.quka != null) {
                        qcrk.qhqb.quka!!.onFailed(6619, "get queue info failed，retry")
                    }
                } else {
                    if (qcrk.qcoq != Long.MAX_VALUE && queuingSize != Long.MAX_VALUE) {
                        result.seatNo = qcrk.qcoq
                        result.queueSize = queuingSize
                        qcrk.qhqb.onSuccess(WLCGGsonUtils.toJSONString(result))
                    }
                    // Schedule the follow-up queue tasks on the dispatcher's handler
                    if (qcrk.qcpe != null) {
                        val dispatcher = qcrk.qcpe!!
                        // Messages are posted only when the dispatcher's qqcx flag is true and it
                        // has a handler: message 0 carrying qcrk.qexd after 2000 ms, and message
                        // 48 carrying qcrk.qcrk after 30000 ms.
                        if (dispatcher.qqcx) {
                            val handler: Handler? = dispatcher.qkgp
                            if (handler != null) {
                                handler.sendMessageDelayed(handler.obtainMessage(0, qcrk.qexd), 2000)
                            }
                        }
                    }
                    if (qcrk.qcpe != null) {
                        val dispatcher = qcrk.qcpe!!
                        if (dispatcher.qqcx) {
                            val handler: Handler? = dispatcher.qkgp
                            if (handler != null) {
                                handler.sendMessageDelayed(handler.obtainMessage(48, qcrk.qcrk), 30000)
                            }
                        }
                    }
                }
            } else {
                result.sdkMsg = dispatchMsg
                qcrk.qhqb.onSuccess(WLCGGsonUtils.toJSONString(result))
            }
        } catch (e3: JSONException) {
            e3.printStackTrace()
            val callback2 = qcrk.qhqb.quka
            if (callback2 != null) {
                callback2.onFailed(500, "response解析错误")
            }
        }
    }

    fun getSDKVersion(): String {
        return "QUEUE_V1.1.0-240428"
    }
}
