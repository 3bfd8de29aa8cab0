/*
 * Exposes a React Native native module named SelvoLia that lets JavaScript call native routing,
 * HTTP requests, named channels, page closing and toasts, each reporting back through a Promise.
 * Routing, channel calls, closing and toasts are posted to a main-thread Handler, while request
 * builds a Retrofit service from NetCall and enqueues the call asynchronously. close and toast
 * resolve right after posting, before the posted work runs, whereas router and channel resolve
 * only when their callbacks fire. JSON strings from JavaScript are parsed with org.json into
 * header, query or parameter maps.
 */
package com.selvolia

import android.app.Activity
import android.os.Handler
import android.os.Looper
import android.util.Log

import com.facebook.react.bridge.Promise
import com.facebook.react.bridge.ReactApplicationContext
import com.facebook.react.bridge.ReactContextBaseJavaModule
import com.facebook.react.bridge.ReactMethod
import com.facebook.react.module.annotations.ReactModule
import com.dalmeto.sdk.cloud.util.ui.adaptActivity
import com.dalmeto.sdk.core.XSdk
import com.dalmeto.sdk.risk.util.getGson
import com.dalmeto.sdk.util.toast
import com.dalmeto.sdk.util.topActivity
import com.selvolia.channel.IChannelCallback
import com.selvolia.channel.RNChannel
import com.selvolia.network.NetCall
import com.selvolia.retrofit.RNApiService
import com.selvolia.utils.DialogOwner

import java.net.URLEncoder

import org.json.JSONObject

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

import okhttp3.ResponseBody

@ReactModule(name = SelvoLiaModule.NAME)
class SelvoLiaModule(private val reactContext: ReactApplicationContext) :
  ReactContextBaseJavaModule(reactContext) {
  /**
   * Main-looper handler that moves bridge calls onto the main thread for work touching the SDK
   * router, dialogs and activities.
   */
  private val handler = Handler(Looper.getMainLooper())
  override fun getName(): String {
    return NAME
  }

  @ReactMethod
  fun router(url: String, jsonParameters: String?, promise: Promise) {
    Log.d("SelvoLiaModule", "router: $url, $jsonParameters")
    handler.post {
      XSdk.route(
        url,
        jsonParameters
      ) {
        // The SDK result object is serialized with the shared Gson instance, so JavaScript always
        // receives a JSON string.
        promise.resolve(getGson().toJson(it))
      }
    }
  }

  @ReactMethod
  fun request(url: String, method: String, jsonHeaders: String?, jsonParameters: String?, promise: Promise) {
    Log.d("SelvoLiaModule", "request: $url, $jsonParameters")
    val retrofit = NetCall.getRetrofit() ?: return
    val service = retrofit.create(RNApiService::class.java)
    val headerMap = mutableMapOf<String, String>()
    if (!jsonHeaders.isNullOrEmpty()) {
      try {
        val jsonObj = JSONObject(jsonHeaders)
        // Header values are read with getString, so a numeric JSON value arrives as its string
        // form; invalid JSON rejects with HeaderParseError before any request is made.
        jsonObj.keys().forEach { headerMap[it] = jsonObj.getString(it) }
      } catch (e: Exception) {
        promise.reject("HeaderParseError", e)
        return
      }
    }
    when {
      // Method names match case-insensitively, so "get" or "Post" work; any other method rejects
      // with UnsupportedMethod.
      method.equals("GET", true) -> {
        var getUrl = url
        if (!jsonParameters.isNullOrEmpty()) {
          try {
            val jsonObj = JSONObject(jsonParameters)
            // Values are URL-encoded as UTF-8 but keys are not; e.g. url "/a?x=1" with {"q":"a b"}
            // becomes "/a?x=1&q=a+b", because an existing ? makes the query join with &.
            val queryParams = jsonObj.keys().asSequence().joinToString("&") {
              "$it=${URLEncoder.encode(jsonObj.getString(it), "UTF-8")}"
            }
            getUrl = if (url.contains("?")) "$url&$queryParams" else "$url?$queryParams"
          } catch (e: Exception) {
            promise.reject("ParamParseError", e)
            return
          }
        }
        service.getRequest(getUrl, headerMap).enqueue(object : Callback<ResponseBody> {
          override fun onResponse(call: Call<ResponseBody>, response: Response<ResponseBody>) {
            // Retrofit returns a null body for non-2xx statuses, so an HTTP error status rejects
            // with EmptyResponse; NetworkError comes only from onFailure, such as an I/O failure.
            val result = response.body()?.string()
            if (result != null) promise.resolve(result)
            else promise.reject("EmptyResponse", "No data returned")
          }

          override fun onFailure(call: Call<ResponseBody>, t: Throwable) {
            promise.reject("NetworkError", t)
          }
        })
      }
      method.equals("POST", true) -> {
        val paramMap = mutableMapOf<String, String>()
        try {
          // A null parameter string is treated as an empty object, so POST always passes a
          // parameter map, possibly empty; optString turns nested values into their string form.
          val jsonObj = JSONObject(jsonParameters ?: "{}")
          jsonObj.keys().forEach { paramMap[it] = jsonObj.optString(it) }
        } catch (e: Exception) {
          promise.reject("ParamParseError", e)
          return
        }
        service.postRequest(url, headerMap, paramMap).enqueue(object : Callback<ResponseBody> {
          override fun onResponse(call: Call<ResponseBody>, response: Response<ResponseBody>) {
            val result = response.body()?.string()
            if (result != null) promise.resolve(result)
            else promise.reject("EmptyResponse", "No data returned")
          }

          override fun onFailure(call: Call<ResponseBody>, t: Throwable) {
            promise.reject("NetworkError", t)
          }
        })
      }
      else -> {
        promise.reject("UnsupportedMethod", "Only GET and POST supported")
      }
    }
  }

  @ReactMethod
  fun channel(name: String, jsonParameters: String?, promise: Promise) {
    Log.d("SelvoLiaModule", "channel: $name")
    handler.post {
      RNChannel.handleChannel(name, jsonParameters, object : IChannelCallback {
        override fun onSuccess(result: String) {
          promise.resolve(result)
        }

        override fun onError(code: Int, message: String) {
          // The numeric error code becomes the promise's string code, e.g. 404 rejects with code
          // "404".
          promise.reject(code.toString(), message)
        }
      })
    }
  }

  // 关闭Rn页面
  @ReactMethod
  fun close(promise: Promise) {
    handler.post {
      // An open DialogOwner dialog takes priority and is dismissed while the activity stays; only
      // without a dialog is the current activity finished, and only if it is an
      // RNContainerActivity or subclass.
      if (DialogOwner.isShowing) {
        DialogOwner.dismiss()
      }else if (currentActivity.isOrInheritFromRNContainer()) {
        currentActivity?.finish()
      }
    }
    // Resolves at once with "ok", even when the posted work later finds nothing to close.
    promise.resolve("ok")
  }

  // 轻提示
  @ReactMethod
  fun toast(name: String, promise: Promise) {
    handler.post {
      // If there is no top activity or adaptActivity() yields null, nothing is shown, but the
      // promise still resolves true.
      topActivity?.adaptActivity()?.apply {
        toast(name)
      }
    }
    promise.resolve(true)
  }

  private fun Activity?.isOrInheritFromRNContainer(): Boolean {
    // Walks up the class hierarchy comparing simple names, so a class named RNContainerActivity in
    // any package matches; a null activity starts with a null class and returns false.
    var cls: Class<*>? = this?.javaClass
    while (cls != null) {
      if (cls.simpleName == "RNContainerActivity") {
        return true
      }
      cls = cls.superclass
    }
    return false
  }


  companion object {
    const val NAME = "SelvoLia"
  }
}
