/*
 * A process-wide activity tracker. Created and resumed activities move to the end of a
 * weak-reference list, and destroyed ones leave it. A counter of started activities turns the
 * first start and the last stop into stage events for the listeners. topActivity reads the list
 * from the end, skipping collected and finishing activities.
 */
package com.dalmeto.sdk.util.internal

import android.app.Activity
import android.app.Application
import android.os.Bundle
import com.dalmeto.sdk.util.interfaces.OnStageChangedListener
import java.lang.ref.WeakReference
import java.util.concurrent.CopyOnWriteArrayList

/**
 * Tracks the created activities and whether any is started. Registered once on the Application by SdkUtil.init.
 */
object InternalActivityLifecycleCallback : Application.ActivityLifecycleCallbacks {

    /**
     * Lets register skip a second registration on the same Application.
     */
    @Volatile
    private var registeredOn: Application? = null

    /**
     * Live activities, the most recently resumed last.
     */
    val references = CopyOnWriteArrayList<WeakReference<Activity>>()

    private val listeners = CopyOnWriteArrayList<OnStageChangedListener>()

    /**
     * The number of activities started and not yet stopped, changed only in the lifecycle
     * callbacks.
     */
    @Volatile
    private var started = 0

    val frontStage: Boolean get() = started > 0

    val backStage: Boolean get() = !frontStage

    /**
     * For example, a list [A, B] with B finishing gives A.
     */
    val topActivity: Activity?
        get() = references.asReversed().firstNotNullOfOrNull { ref -> ref.get()?.takeUnless { it.isFinishing } }

    fun register(application: Application) {
        synchronized(this) {
            if (registeredOn === application) return
            registeredOn = application
            // Count and list are reset so nothing from an earlier Application carries over.
            started = 0
            references.clear()
        }
        // Registering runs outside the lock; a repeat call for the same Application has already
        // returned above.
        application.registerActivityLifecycleCallbacks(this)
    }

    fun registerOnStageChangedListener(listener: OnStageChangedListener) {
        listeners.addIfAbsent(listener)
    }

    fun unregisterOnStageChangedListener(listener: OnStageChangedListener) {
        listeners.remove(listener)
    }

    private fun remove(activity: Activity) {
        // Also drops cleared references, so collected activities do not pile up in the list.
        references.removeAll { it.get() == null || it.get() === activity }
    }

    private fun moveToTop(activity: Activity) {
        remove(activity)
        references.add(WeakReference(activity))
    }

    private fun dispatch(front: Boolean) {
        UtilLog.d("stage changed: front=$front")
        listeners.forEach { it.onStageChanged(front) }
    }

    override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) = moveToTop(activity)

    override fun onActivityStarted(activity: Activity) {
        // Post-increment means only the step from 0 to 1 dispatches true.
        if (started++ == 0) dispatch(true)
    }

    override fun onActivityResumed(activity: Activity) = moveToTop(activity)

    override fun onActivityPaused(activity: Activity) = Unit

    override fun onActivityStopped(activity: Activity) {
        // The > 0 check keeps the count from going below 0 when a stop arrives without a counted
        // start, such as one started before register reset it.
        if (started > 0 && --started == 0) dispatch(false)
    }

    override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) = Unit

    override fun onActivityDestroyed(activity: Activity) = remove(activity)
}
