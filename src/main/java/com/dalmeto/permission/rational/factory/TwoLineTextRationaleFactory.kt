/*
 * Inflates the two-line rationale layout without a parent and puts the given rationale text into
 * its content view, returning a new view on each create call.
 */
package com.dalmeto.permission.rational.factory

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView

import com.dalmeto.lib.permission.R
import com.dalmeto.permission.rational.RationaleViewFactory

internal class TwoLineTextRationaleFactory(private val rationale: String) : RationaleViewFactory {
    override fun create(context: Context): View {
       val view = LayoutInflater.from(context).inflate(R.layout.layout_rationale_tow_line, null, false)
        val text = view.findViewById<TextView>(R.id.rationale_content)
        text.text = rationale
        return view
    }
}
