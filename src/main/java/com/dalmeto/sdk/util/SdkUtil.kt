package com.dalmeto.sdk.util

import android.app.Application
import android.content.Context
import com.dalmeto.sdk.log.Log
import com.dalmeto.sdk.util.internal.InternalActivityLifecycleCallback
import com.dalmeto.sdk.util.internal.InternalComponentCallbacks
import kotlin.jvm.JvmStatic

object SdkUtil {
   /**
    * Volatile so a value set by init is visible on other threads.
    */
   @Volatile var app: Application? = null
      private set
   /**
    * A null context is ignored; other contexts are replaced by their applicationContext. Registers, once, the
    * callbacks behind topActivity, the stage and configuration listeners; call it while the Application starts.
    */
   @JvmStatic fun init(context: Context?) {
      context ?: return
      app = if (context is Application) context else context.applicationContext as Application
      InternalActivityLifecycleCallback.register(app!!)
      InternalComponentCallbacks.register(app!!)
   }
   internal fun d(msg: String) = Log.d("${Log.TAG}-Util", msg)
   internal fun w(e: Throwable) = Log.w("${Log.TAG}-Util", e)
}
