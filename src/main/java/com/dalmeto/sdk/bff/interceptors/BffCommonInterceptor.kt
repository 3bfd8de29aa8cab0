/*
 * Adds common parameters, chosen by annotations, to each Retrofit call and reports DOID usage once
 * the call returns. intercept finds the service method from the request's Invocation tag.
 * parseAnnotationParams reads @DOID, @ClientId and @Lang from that method or its declaring class
 * and builds a map from each annotation's name to a value. intercept writes that map into the URL
 * query for GET, or into a rebuilt form body for any other method. After the call proceeds, and
 * unless @DoidNoReport is present, a coroutine on the Bff scope hands the DOID and the response to
 * the client's doidUsage hook.
 */
package com.dalmeto.sdk.bff.interceptors

import com.dalmeto.sdk.bff.Bff
import com.dalmeto.sdk.bff.BffClient
import com.dalmeto.sdk.bff.annotations.ClientId
import com.dalmeto.sdk.bff.annotations.DOID
import com.dalmeto.sdk.bff.annotations.DoidNoReport
import com.dalmeto.sdk.bff.annotations.DoidSafe
import com.dalmeto.sdk.bff.annotations.Lang
import com.dalmeto.sdk.bff.internal.getDoid
import java.lang.reflect.Method
import kotlinx.coroutines.launch
import okhttp3.FormBody
import okhttp3.Interceptor
import okhttp3.Response
import retrofit2.Invocation

/**
 * 公共参数拦截器
 */
class BffCommonInterceptor(
    val client: BffClient = Bff.getClient()
) : Interceptor {
    override fun intercept(chain: Interceptor.Chain): Response {
        val request = chain.request()
        // checkNotNull throws IllegalStateException when the request carries no Invocation tag,
        // which is the case for a request not built by Retrofit.
        val method = checkNotNull(request.tag(Invocation::class.java)).method()
        val builder = request.newBuilder()
        val params = parseAnnotationParams(client, method)
        if(params.isNotEmpty()){
            if(request.method == "GET"){
                    // setQueryParameter replaces every existing value for the key. For example,
                    // ?lang=en with a lang param of zh becomes ?lang=zh.
                    request.url.newBuilder().let { urlBuilder ->
                        params.forEach { (key, value) ->
                            urlBuilder.setQueryParameter(key, value.toString())
                        }
                        builder.url(urlBuilder.build())
                    }
            }else{
                val bodyFormatted = FormBody.Builder().apply {
                    // The request's own form fields come first, then these.
                    (request.body as? FormBody)?.let { body ->
                        repeat(body.size) { addEncoded(body.encodedName(it), body.encodedValue(it)) }
                    }
                    params.forEach { (key,value)->
                        add(key, value.toString())
                    }
                }
                // Any non-GET request keeps its method, with a form body of its fields and these.
                builder.method(request.method, bodyFormatted.build())
            }
        }
        val response = chain.proceed(builder.build())
        val noReport = try {
            method.getAnnotation(DoidNoReport::class.java)
                ?: method.declaringClass.getAnnotation(DoidNoReport::class.java)
        }catch (e:Exception){ null }
        if(noReport==null){
            // The report runs asynchronously, after this method may already have returned the same
            // response to the caller.
            Bff.getBffScope().launch {
                client.builder.doidUsage?.use(client.getDoid(method.isDoidSafety()), response)
            }
        }
        return response
    }

    // true when the method or its declaring class carries @DoidSafe
    private fun Method.isDoidSafety(): Boolean = try {
        (getAnnotation(DoidSafe::class.java)
            ?: declaringClass.getAnnotation(DoidSafe::class.java)) != null
    }catch (e:Exception){ false }

    /**
     * A method annotation wins over a class annotation. An entry is added only when its value is
     * non-null. An empty map leaves the request unchanged.
     */
    private fun parseAnnotationParams(client: BffClient, method: Method): MutableMap<String, Any> {
        val map = mutableMapOf<String, Any>()
        val doid = try {
            method.getAnnotation(DOID::class.java)
                ?: method.declaringClass.getAnnotation(DOID::class.java)
        }catch (e:Exception){ null }
        if (doid!=null) {
            val key = doid.name
            // The @DoidSafe flag is passed to getDoid, so this request and the later usage report
            // ask for the DOID the same way.
            client.getDoid(method.isDoidSafety())?.let { value ->
                map[key] = value
            }
        }
        try {
            method.getAnnotation(ClientId::class.java)
                ?: method.declaringClass.getAnnotation(ClientId::class.java)
        }catch (e:Exception){ null }?.let { clientId ->
            val key = clientId.name
            client.builder.clientId?.let { value ->
                map[key] = value
            }
        }
        try {
            method.getAnnotation(Lang::class.java)
                ?: method.declaringClass.getAnnotation(Lang::class.java)
        }catch (e:Exception){ null }?.let { lang ->
            val key = lang.name
            client.builder.lang?.let { frg ->
                frg.create()?.let { value ->
                    map[key] = value
                }
            }
        }
        return map
    }
}
