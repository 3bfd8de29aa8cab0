/*
 * Gives process-wide access to the application, package metadata, the current activity and
 * configuration-change hooks. The application comes from SdkUtil.app or, when that is unset, from
 * ActivityThread.currentApplication by reflection, which then calls SdkUtil.init so the lifecycle
 * and component callbacks get registered. Activity values and listener registration delegate to
 * InternalActivityLifecycleCallback and InternalComponentCallbacks, so they depend on init having
 * run. Package values go through getPackageInfo.
 */
@file:JvmName("Apps")
@file:JvmMultifileClass

package com.dalmeto.sdk.util

import android.app.Activity
import android.app.Application
import android.content.Context
import android.content.ContextWrapper
import android.content.pm.ActivityInfo
import android.content.pm.ApplicationInfo
import android.content.pm.PackageInfo
import android.content.pm.PackageManager
import android.content.res.Configuration
import android.os.Build
import android.util.DisplayMetrics
import android.view.Window
import com.dalmeto.sdk.util.function.Runnable1
import com.dalmeto.sdk.util.function.Runnable2
import com.dalmeto.sdk.util.interfaces.OnConfigurationChangedListener
import com.dalmeto.sdk.util.interfaces.OnStageChangedListener
import com.dalmeto.sdk.util.internal.InternalActivityLifecycleCallback
import com.dalmeto.sdk.util.internal.InternalComponentCallbacks
import java.lang.reflect.Method

val context: Context get() = application
val application: Application get() {
   // After the reflective lookup, SdkUtil.init stores the application, so later reads take the
   // first branch.
   return if (SdkUtil.app != null) SdkUtil.app!! else {
      // Fall back to the process-wide application via ActivityThread
      val c = Class.forName("android.app.ActivityThread")
      // currentApplication is static, so the receiver passed to invoke is ignored; a null result
      // makes the cast on the next line throw.
      val o = c.getDeclaredMethod("currentApplication").invoke(c)
      val a = o as Application
      SdkUtil.init(a)
      a
   }
}

val packageManager: PackageManager get() {
   return context.packageManager
}
val packageInfo get() = getPackageInfo()
val frontStage get() = InternalActivityLifecycleCallback.frontStage
val backStage get() = InternalActivityLifecycleCallback.backStage
val versionName get() = getPackageInfo().versionName ?: ""
val versionCode get() = getPackageInfo().versionCode
val longVersionCode: Long get() {
   val info = getPackageInfo()
   // longVersionCode exists from API 28 (P); older releases widen the int versionCode instead.
   return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
      info.longVersionCode
   } else {
      info.versionCode.toLong()
   }
}
val packageName get() = context.packageName
fun getPackageInfo(flags: Int = 0): PackageInfo {
   // Any exception, such as an unknown package, yields a new empty PackageInfo instead of a throw,
   // so callers see null or zero fields.
   return context.runCatching {
      packageManager.getPackageInfo(packageName, flags)
   }.getOrDefault(PackageInfo())
}
val appInfo get() = getPackageInfo().applicationInfo ?: ApplicationInfo()
/**
 * Bitmask of configuration changes treated as screen changes: density, smallest screen size,
 * screen size and orientation.
 */
const val CONFIG_SCREEN = ActivityInfo.CONFIG_DENSITY or ActivityInfo.CONFIG_SMALLEST_SCREEN_SIZE or
   ActivityInfo.CONFIG_SCREEN_SIZE or ActivityInfo.CONFIG_ORIENTATION
/**
 * Converts dp to pixels with integer division, e.g. 360 dp at 480 dpi gives 360 * 480 / 160 =
 * 1080.
 */
val Configuration.screenWidth: Int get() = screenWidthDp * densityDpi / DisplayMetrics.DENSITY_DEFAULT
val Configuration.screenHeight: Int get() = screenHeightDp * densityDpi / DisplayMetrics.DENSITY_DEFAULT
val topActivity get() = InternalActivityLifecycleCallback.topActivity
// Activity of the game SDK, looked up reflectively when that SDK is present
val gameActivity: Activity?
   get() = tryGet { activityMethod?.invoke(instanceMethod?.invoke(null)) as Activity? }
/**
 * Looked up once when this file's class initializes; gameActivity calls getInstance with no
 * receiver, then getActivity on the returned instance.
 */
private val activityMethod: Method? = tryGet { Class.forName("com.beltador.gamelib.DALREMEX").getMethod("getActivity") }
private val instanceMethod: Method? = tryGet { Class.forName("com.beltador.gamelib.DALREMEX").getMethod("getInstance") }

/**
 * The non-null assertion throws when no activity is tracked.
 */
val activity get() = InternalActivityLifecycleCallback.topActivity!!
/**
 * toList returns a copy, so callers can iterate it while the tracked references change.
 */
val activityReferences get() = InternalActivityLifecycleCallback.references.toList()
/**
 * Unwraps ContextWrapper layers until an Activity or a non-wrapper base context is reached; an
 * Activity is returned as is, though it is itself a wrapper.
 */
fun Context.originContext(): Context {
   var cw: Context = this
   while (cw is ContextWrapper) {
      if (cw is Activity) break
      cw = cw.baseContext
   }
   return cw
}
fun registerOnStageChangedListener(listener: OnStageChangedListener) {
   InternalActivityLifecycleCallback.registerOnStageChangedListener(listener)
}
fun unregisterOnStageChangedListener(listener: OnStageChangedListener) {
   InternalActivityLifecycleCallback.unregisterOnStageChangedListener(listener)
}
fun registerOnConfigurationChangedListener(listener: OnConfigurationChangedListener) {
   InternalComponentCallbacks.registerOnConfigurationChangedListener(listener)
}
fun unregisterOnConfigurationChangedListener(listener: OnConfigurationChangedListener) {
   InternalComponentCallbacks.unregisterOnConfigurationChangedListener(listener)
}
/**
 * Passes only the new configuration to the callback and drops the diff.
 */
fun Window?.onConfigurationChanged(runnable: Runnable1<Configuration>) {
   registerConfigurationChanged(object : OnConfigurationChangedListener {
      override fun onConfigurationChanged(newConfig: Configuration, diff: Int) {
         runnable.run(newConfig)
      }
   })
}
fun Window?.onConfigurationChanged(runnable: Runnable2<Configuration, Int>) {
   registerConfigurationChanged(object : OnConfigurationChangedListener {
      override fun onConfigurationChanged(newConfig: Configuration, diff: Int) {
         runnable.run(newConfig, diff)
      }
   })
}
/**
 * A null window registers nothing; otherwise the listener is wrapped in
 * ConfigurationChangedAttachedListener and tied to the decor view's attach state.
 */
fun Window?.registerConfigurationChanged(listener: OnConfigurationChangedListener) {
   val window = this ?: return
   window.decorView.addOnAttachStateChangeListener(
      InternalComponentCallbacks.ConfigurationChangedAttachedListener(listener)
   )
}
