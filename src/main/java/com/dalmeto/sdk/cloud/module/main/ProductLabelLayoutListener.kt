/*
 * Places the product label once, after a layout pass has made the measured widths of both views
 * known.
 */
package com.dalmeto.sdk.cloud.module.main

import android.view.View
import com.dalmeto.sdk.cloud.databinding.ActivityMainFunctionBinding
import com.dalmeto.sdk.cloud.util.log.Clog

internal class ProductLabelLayoutListener(
    private val binding: ActivityMainFunctionBinding
) : View.OnLayoutChangeListener {

    override fun onLayoutChange(
        v: View, left: Int, top: Int, right: Int, bottom: Int,
        oldLeft: Int, oldTop: Int, oldRight: Int, oldBottom: Int
    ) {
        // Removing itself makes this a one-shot. For example, mall x=100, mall width 200 and label
        // width 40 give product.x = 100 + 160 - 20 = 240.
        v.removeOnLayoutChangeListener(this)

        // Centre the product label over the point at 80% of the mall button's width.
        binding.product.x = (binding.openMall.x + binding.openMall.measuredWidth * 0.8f) - binding.product.measuredWidth / 2f

        Clog.d("product.x=${binding.product.x}")
    }

}
