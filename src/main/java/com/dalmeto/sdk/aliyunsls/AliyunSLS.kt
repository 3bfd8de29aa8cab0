/*
 * Wraps the Aliyun SLS Android producer. init builds a LogProducerConfig and a LogProducerClient
 * and stores both in this object. The two addLog overloads turn their arguments into a producer
 * Log and pass it to the client. Logs added before init succeeds are dropped, because client is
 * still null. The client's callback writes the init credentials back into the config when a send
 * is rejected as unauthorized or invalid.
 */
package com.dalmeto.sdk.aliyunsls

import android.app.Application
import android.util.Log

import com.aliyun.sls.android.producer.LogProducerCallback
import com.aliyun.sls.android.producer.LogProducerClient
import com.aliyun.sls.android.producer.LogProducerConfig
import com.aliyun.sls.android.producer.LogProducerException
import com.aliyun.sls.android.producer.LogProducerResult

import org.json.JSONObject

object AliyunSLS {
    private val TAG = "AliyunSLS"
    /**
     * Null until init builds it; every addLog uses a safe call on it.
     */
    private var client: LogProducerClient? = null
    private var config: LogProducerConfig? = null

    /**
     * 初始化日志客户端
     */
    fun init(
        application: Application,
        endpoint: String,
        project: String,
        logstore: String,
        accessKeyId: String,
        accessKeySecret: String
    ) {
        Log.d(
            TAG,
            "Initializing Aliyun SLS with endpoint: $endpoint, project: $project, logstore: $logstore, accessKeyId: $accessKeyId"
        )
        try {
            // If this or the client constructor throws LogProducerException, the stack trace is
            // printed and client is not replaced.
            config = LogProducerConfig(
                application,
                endpoint,
                project,
                logstore
            )
            config?.let {
                //set topic
                it.setTopic("android_test_topic")

                //set tags
                it.addTag("testTag", "testTag2")
                it.setDropDelayLog(0)
                it.setDropUnauthorizedLog(0)
                it.setAccessKeyId(accessKeyId)
                it.setAccessKeySecret(accessKeySecret)
            }

            // create client
            val callback =
                LogProducerCallback { resultCode, reqId, errorMessage, logBytes, compressedBytes ->
                    Log.d(
                        TAG,
                        "LogProducerCallback called with resultCode: $resultCode, reqId: $reqId, errorMessage: $errorMessage, logBytes: $logBytes, compressedBytes: $compressedBytes"
                    )
                    // Result codes other than these two are only logged.
                    when (LogProducerResult.fromInt(resultCode)) {
                        LogProducerResult.LOG_PRODUCER_SEND_UNAUTHORIZED, LogProducerResult.LOG_PRODUCER_PARAMETERS_INVALID -> {
                            // A null token sends updateAccessKey down the plain key-pair branch.
                            updateAccessKey(
                                accessKeyId,
                                accessKeySecret,
                                null
                            )
                        }

                        else -> {}
                    }
                }

            client = LogProducerClient(config, callback)
        } catch (e: LogProducerException) {
            e.printStackTrace()
        }
    }

    private fun updateAccessKey(
        accessKeyId: String,
        accessKeySecret: String,
        accessKeyToken: String?
    ) {

        // A null or empty token sets only the id and secret; any other token resets all three.
        // Nothing happens if config is null.
        if (accessKeyToken == null || "" == accessKeyToken) {
            config?.also {
                it.setAccessKeyId(accessKeyId)
                it.setAccessKeySecret(accessKeySecret)
            }
        } else {
            config?.resetSecurityToken(
                accessKeyId, accessKeySecret,
                accessKeyToken
            )
        }
    }

    /**
     * 添加日志
     */
    @Suppress("unused")
    fun addLog(
        params: Map<String, String>
    ) {
        Log.d(TAG, "Adding log with params: $params")
        // Fully qualified because android.util.Log is already imported under the short name.
        val log = com.aliyun.sls.android.producer.Log()
        // Each map entry becomes its own content field.
        params.forEach { (key, value) ->
            log.putContent(key, value)
        }
        client?.addLog(log)
    }

    /**
     * 添加日志
     */
    fun addLog(eventName: String, params: JSONObject) {
        Log.d(TAG, "Adding log with eventName: $eventName, params: $params")
        val log = com.aliyun.sls.android.producer.Log()
        log.putContent("eventName", eventName)
        // The whole JSONObject goes into a single field next to eventName, instead of one field
        // per key as in the map overload.
        log.putContent("eventParam", params)
        client?.addLog(log)
    }
}
