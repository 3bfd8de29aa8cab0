/*
 * Wraps a context so that its resources and assets come from a UI context built from the base and
 * reshaped by the initializer, and lets those resources be swapped later. Any LayoutInflater it
 * hands out is cloned onto this wrapper, so inflated views resolve against the swapped resources.
 */
package com.dalmeto.sdk.util.context

import android.content.Context
import android.content.ContextWrapper
import android.content.res.AssetManager
import android.content.res.Resources
import android.view.LayoutInflater
import com.dalmeto.sdk.util.ui.internal.createBaseUiContext

open class UiAdaptContext(
    base: Context,
    initializer: (Context) -> Context = { it }
) : ContextWrapper(base) {

    private var mResources: Resources = base.createBaseUiContext().let(initializer).resources

    @Synchronized
    internal fun updateResources(resources: Resources) {
        if (resources === mResources) return
        // Stores a rebuilt copy rather than the given object, so passing the same object again
        // fails the identity check and rebuilds it.
        mResources = newResources(resources)
    }

    override fun getResources(): Resources {
        return mResources
    }

    override fun getAssets(): AssetManager {
        return mResources.assets
    }

    override fun getSystemService(name: String): Any? {
        val res = super.getSystemService(name)
        if(res is LayoutInflater) {
            val old = res
            return old.cloneInContext(this)
        }
        return res
    }

}
