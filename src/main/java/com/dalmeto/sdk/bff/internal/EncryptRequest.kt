/*
 * Rewrites a request into a signed, optionally encrypted form. Structural fields are kept in a
 * sorted map and signed with HMAC-MD5 using the app key. Data fields come from the DOID, client
 * factories and the request's own query and form values. Depending on the encrypt policy, they are
 * either signed in clear text or JSON-encoded and encrypted into one data field. The result
 * replaces the original query or body.
 */
package com.dalmeto.sdk.bff.internal

import com.dalmeto.sdk.bff.Bff
import com.dalmeto.sdk.bff.BffClient
import com.dalmeto.sdk.bff.BffLog
import com.dalmeto.sdk.bff.Digest.hmacMd5
import com.dalmeto.sdk.bff.Digest.md5
import com.dalmeto.sdk.bff.Encrypt
import com.dalmeto.sdk.bff.annotations.DoidSafe
import com.dalmeto.sdk.bff.joinKeyString
import com.dalmeto.sdk.bff.newEncrypt
import java.lang.reflect.Method
import java.util.concurrent.atomic.AtomicInteger
import okhttp3.FormBody
import okhttp3.HttpUrl
import okhttp3.HttpUrl.Companion.toHttpUrl
import okhttp3.Request
import okio.Buffer
import org.json.JSONObject
import retrofit2.Invocation

class EncryptRequest(val client: BffClient = Bff.getClient()) {
    private val builder get() = client.builder

    /**
     * Body values replace query values with the same name. The dummy URL prefix lets OkHttp parse
     * the form body, keeping only the first of repeated names.
     */
    private fun collectDataParams(request: Request): Map<String, Any?> {

        val result = mutableMapOf<String, Any?>()
        val oldUrl = request.url
        oldUrl.queryParameterNames.forEach { name ->
            result[name] = oldUrl.queryParameter(name)
        }

        request.body?.also { body ->
            val buffer = Buffer()
            body.writeTo(buffer)
            val parse = ("http://localhost?" + buffer.readUtf8()).toHttpUrl()
            parse.queryParameterNames.forEach { name ->
                result[name] = parse.queryParameter(name)
            }
        }

        return result
    }

    fun newRequest(request: Request): Request {

        BffLog.d(request.url.encodedPath)

        // A missing builder value aborts with IllegalArgumentException before anything is built.
        val aesKey = builder.aesKey ?: throw IllegalArgumentException("bff aesKey unspecified")
        val appId = builder.appId ?: throw IllegalArgumentException("bff appId unspecified")
        val clientId = builder.clientId ?: throw IllegalArgumentException("bff clientId unspecified")
        val signType = builder.signType ?: throw IllegalArgumentException("bff signType unspecified")
        val appKey = builder.appKey ?: throw IllegalArgumentException("bff appKey unspecified")

        //产生时间戳
        val timestamp = (System.currentTimeMillis() / 1000)
        //lang
        val lang = builder.lang

        // Sorted, so the sign string lists keys alphabetically: app_id, client_id, clientid, lang,
        // sign_type, timestamp.
        val structureParams = sortedMapOf<String, Any?>(
            "app_id" to appId,
            "sign_type" to signType,
            "timestamp" to timestamp,
            "clientid" to clientId,
            "client_id" to clientId,
            "lang" to lang?.create()
        )

        val method: Method? = request.tag<Invocation>(Invocation::class.java)?.method()
        // Non-null when @DoidSafe is on the method or its declaring interface; reflection errors
        // count as absent.
        val doidSafe = method?.let {
            try {
                it.getAnnotation(DoidSafe::class.java) ?: it.declaringClass?.getAnnotation(DoidSafe::class.java)
            } catch (e: Exception) {
                null
            }
        }

        // Request values are put last and win over DOID and factory values. The filter drops nulls
        // and any key that would shadow a structural field.
        val dataParams = mutableMapOf<String, Any?>().also { extra ->
            val doid = client.getDoid(doidSafe != null)
            if (doid != null) {
                extra["DOID"] = doid
            }
            client.builder.typeFactoryMap.forEach { (k, v) ->
                val create = v.create()
                if (create != null) {
                    extra[k] = create
                }
            }
            extra.putAll(collectDataParams(request))
        }.filter { it.value != null && !structureParams.containsKey(it.key) }

        //是否支持隐私明文协议 策略 是否存在加密注解
        val privacyPolicy = builder.encryptPolicy.encrypt(request)
        // In clear-text mode the data fields join the structural ones, so they are signed and sent
        // as plain parameters.
        if (!privacyPolicy) {
            structureParams.putAll(dataParams)
        }
        val signString = structureParams.map { entry -> "${entry.key}=${entry.value}" }.joinToString("&")
        BffLog.d(signString)
        // Signed before data is added, so the encrypted payload is not covered by the signature.
        structureParams["sign"] = signString.hmacMd5(appKey)

        val encryptParams = Bff.encryptParams(aesKey, appId, timestamp)

        val keyString = encryptParams.joinKeyString(aesKey, appId, timestamp)
        // The cipher key is the MD5 digest of a string derived from the AES key, app id and
        // timestamp.
        val keyBytes = keyString.md5()
        val encrypt = encryptParams.newEncrypt(keyBytes)

        if (privacyPolicy) {
            val newData = JSONObject(dataParams).toString()
            BffLog.d(newData)
            structureParams["data"] = encrypt.encrypt(newData)
        }

        // All original query parameters are stripped, since their values were already collected
        // into the data fields.
        val newUrl = request.url.run {
            var newOne: HttpUrl.Builder = this.newBuilder()
            this.queryParameterNames.forEach { k-> newOne = newOne.removeAllQueryParameters(k) }
            return@run newOne.build()
        }
        val newReqBuilder = request.newBuilder().url(newUrl)

        when (request.method) {
            "GET" -> {
                val builder = newUrl.newBuilder()
                structureParams.forEach { (s, v) ->
                    builder.setQueryParameter(s, v.toString())
                }
                newReqBuilder.url(builder.build())
            }
            else -> {
                // Every non-GET method is sent as a POST form, because post() sets the method.
                val newBuilder = FormBody.Builder()
                structureParams.forEach { (k, v) ->
                    newBuilder.add(k, v.toString())
                }
                newReqBuilder.addHeader("Content-Type", "application/x-www-form-urlencoded;charset=utf-8").post(newBuilder.build())
            }
        }

        // The tags let later stages fetch this Encrypt instance and client by class from the
        // request.
        return newReqBuilder.tag(Encrypt::class.java, encrypt).tag(BffClient::class.java, client).build()
    }

    companion object {
        private val requestCounter = AtomicInteger()
        fun newRequest(request: Request, client: BffClient = Bff.getClient()): Request {
            val newReq = EncryptRequest(client).newRequest(request)
            return newReq
        }
    }
}
