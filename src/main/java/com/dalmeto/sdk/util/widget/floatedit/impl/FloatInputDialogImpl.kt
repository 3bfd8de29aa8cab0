/*
 * Shows a bottom-anchored, undimmed dialog holding a single-line EditText that edits on behalf of
 * another TextView. Callers configure it through the FloatInput setters and an onCreate block,
 * then call show. show runs that block to build the content, wires the password switch, clear and
 * action views it finds by id, and styles the window. Once the dialog is displayed, the source
 * view's text and look are copied into the EditText. A text watcher then writes every edit back to
 * the source and into editorContent, while onStateChanged pushes editorContent, the password flag
 * and the enable switches into the views.
 */
package com.dalmeto.sdk.util.widget.floatedit.impl

import android.app.Dialog
import android.content.Context
import android.text.Editable
import android.text.TextWatcher
import android.text.method.HideReturnsTransformationMethod
import android.text.method.PasswordTransformationMethod
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.view.WindowManager
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.TextView
import com.dalmeto.sdk.util.R
import com.dalmeto.sdk.util.hideIm
import com.dalmeto.sdk.util.i18n.localize
import com.dalmeto.sdk.util.layoutNoLimits
import com.dalmeto.sdk.util.onClick
import com.dalmeto.sdk.util.visible
import com.dalmeto.sdk.util.showIm
import com.dalmeto.sdk.util.ui.ViewState
import com.dalmeto.sdk.util.ui.adapt
import com.dalmeto.sdk.util.ui.rememberAlways
import com.dalmeto.sdk.util.ui.rememberState
import com.dalmeto.sdk.util.widget.floatedit.FloatInput
import java.lang.ref.WeakReference

class FloatInputDialogImpl(context:Context): FloatInput, ViewState {
	/**
	 * Everything read through context and layoutInflater below comes from this dialog, built on
	 * the context after localize and adapt have wrapped it.
	 */
	private val dialog = Dialog(
		context.localize().adapt(390)
	)
	
	private val textWatcher:FloatingTextWatcher =
		FloatingTextWatcher()
	
	/**
	 * This is the default content builder; show invokes it first, so a replacement passed to
	 * onCreate must set the content that the later id lookups search.
	 */
	private var onCreate:(FloatInput.() -> Unit) = {
		setContentView(R.layout.pppc_util_float_input)
	}
	
	private var actionView:View? = null
	private var pwdSwitchView:View? = null
	private var clearView:View? = null
	private var editTextFinder:EditText? = null
	/**
	 * Held weakly so the dialog does not keep the source view alive; once the view is collected,
	 * source reads null and syncing is skipped.
	 */
	private var toSyncView:WeakReference<TextView>? = null
	
	/**
	 * By default the action view just dismisses the dialog; setOnAction(null) makes it do nothing.
	 */
	private var onActionClick:(() -> Unit)? = dialog::dismiss
	private var onSynchronized:((EditText) -> Unit)? = null
	
	private var editorContent:CharSequence by rememberAlways("")
	private var passwordActivated by rememberState(false)
	
	override var pwdSwitchEnable:Boolean = false
	override var clearEnable:Boolean = false
	override val window:Window = dialog.window !!
	
	init {
		window.run {
			// Window features must be requested before any content is set, which is why this runs
			// in init rather than in show.
			requestFeature(Window.FEATURE_NO_TITLE)
			layoutNoLimits()
		}
	}
	
	private val source:TextView?
		get() = toSyncView?.get()
	
	override val context:Context
		get() = dialog.context
	
	override val layoutInflater: LayoutInflater
		get() = dialog.layoutInflater
	
	override fun onCreate(block:(FloatInput.() -> Unit)) {
		this.onCreate = block
	}
	
	/**
	 * An EditText set explicitly wins; otherwise the view with FloatInput.ID_EDIT in the current
	 * content is used.
	 */
	override var editText:EditText
		get() = requireNotNull(editTextFinder ?: findViewById<EditText>(FloatInput.ID_EDIT)!!) {
			"setEditText no invocation, or unspecified a EditText with id FloatingInput.ID_EDIT"
		}
		set(editText) {
			editTextFinder = editText
		}
	
	override fun setActionView(actionView: View) {
		this.actionView = actionView
	}
	
	override fun setOnAction(action: (() -> Unit)?) {
		onActionClick = action
	}
	
	override fun <T : View> findViewById(id:Int):T? = window.findViewById(id)
	
	override fun setContentView(layoutId:Int) {
		// Inflating against the content frame without attaching gives the root FrameLayout params
		// built from its XML attributes, which the overload below reuses.
		val content = layoutInflater.inflate(layoutId, findViewById<ViewGroup>(android.R.id.content), false)
		setContentView(content)
	}
	
	override fun setContentView(view:View, block:(FrameLayout.LayoutParams.() -> Unit)) {
		// Gravity is forced to bottom before block runs, so the caller's block can still override
		// it or the size.
		val params = view.layoutParams as? FrameLayout.LayoutParams ?: FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
		params.gravity = Gravity.BOTTOM
		val window = window
		params.block()
		window.setContentView(view, params)
	}
	
	override fun syncWith(source:TextView?, onSynchronized: ((EditText) -> Unit)?) {
		toSyncView = WeakReference(source)
		this.onSynchronized = onSynchronized
	}
	
	override fun onStateChanged() {
		editText.run {
			// setText notifies text watchers and moves the cursor, so the text is replaced only
			// when it differs from editorContent.
			if ( this.text != editorContent ) {
				setText(editorContent)
			}
			
			if ( pwdSwitchEnable ) {
				// With the switch enabled, an activated switch shows the text plainly and an
				// inactive one masks it; the flag starts false, so the text starts masked.
				transformationMethod = if ( passwordActivated ) {
					HideReturnsTransformationMethod.getInstance()
				} else {
					PasswordTransformationMethod.getInstance()
				}
				// 确保密码切换状态下, 光标位于文本最后
				setSelection(editorContent.length)
			}
		}
		
		pwdSwitchView?.run {
			visible = pwdSwitchEnable
		}
		pwdSwitchView?.run {
			isActivated = passwordActivated
		}
		clearView?.run {
			// For example, with clearEnable true the clear view shows for "ab" and hides once the
			// content is "".
			visible = clearEnable && editorContent.isNotEmpty()
		}
	}
	
	override fun show() {
		// Content must exist before the id lookups below, and a view given through setActionView
		// takes precedence over the one with ID_ACTION.
		onCreate.invoke(this)
		pwdSwitchView = findViewById(FloatInput.ID_PWD)
		pwdSwitchView?.run {
			onClick {
				passwordActivated = ! passwordActivated
			}
		}
	
		clearView = findViewById(FloatInput.ID_CLEAR)
		clearView?.run {
			onClick {
				editorContent = ""
			}
		}
		clearView = findViewById(FloatInput.ID_CLEAR)
	
		(actionView ?: findViewById(FloatInput.ID_ACTION))?.run {
			onClick {
				onActionClick?.invoke()
			}
		}
		resetWindowLayout()
		// These steps run once the dialog is on screen; applyDefaultAttributes comes before
		// syncing, so the source's inputType and transformation method replace those defaults.
		dialog.setOnShowListener {
			editText.run {
				requestFocus()
				showIm()
				applyDefaultAttributes(this)
				syncWithSourceView(this, source)
			}
		}
		dialog.show()
		onStateChanged()
	}
	
	override fun dismiss() {
		dialog.dismiss()
	}
	
	private fun applyDefaultAttributes(editText:EditText) {
		editText.setSingleLine(true)
		editText.maxLines = 1
		editText.imeOptions = EditorInfo.IME_FLAG_NO_EXTRACT_UI
		editText.isFocusable = true
		editText.isFocusableInTouchMode = true
	}
	
	private fun syncWithSourceView(editText:EditText, source:TextView?) {
		if ( source == null ) {
			return
		}
		editText.setTextColor(source.textColors)
		editText.setHintTextColor(source.hintTextColors)
		editText.setLinkTextColor(source.linkTextColors)
		editText.setText(source.text)
		// editorContent takes the copied text so later state passes match the view and the clear
		// view reflects it.
		editorContent = editText.text
		editText.hint = source.hint
		editText.inputType = source.inputType
		editText.transformationMethod = source.transformationMethod
		if ( editText.text.isNotEmpty() ) {
			editText.setSelection(editText.text.length)
		}
		if ( android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.Q ) {
			// The textCursorDrawable setter exists only from Android Q on.
			editText.textCursorDrawable = source.textCursorDrawable
		}
		// Runs after all copying, so the callback can override any copied attribute.
		onSynchronized?.invoke(editText)
		// Removing first keeps the single watcher from being attached twice when show runs again;
		// its block is replaced each time to point at the current source.
		editText.removeTextChangedListener(textWatcher)
		editText.addTextChangedListener(
			textWatcher.onTextChanged {
				source.setText(editText.text)
				editorContent = editText.text
			}
		)
	}
	
	private fun resetWindowLayout() {
		dialog.window!!.run {
			decorView.run {
				onClick {
					// Tapping anywhere on the window's decor hides the keyboard without dismissing
					// the dialog.
					editText.hideIm()
				}
			}
			// Keeps the keyboard open and resizes the window so the bottom-anchored input sits
			// above it; the remaining calls make the window transparent, undimmed, full-width and
			// bottom-aligned.
			setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE or WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE)
			setBackgroundDrawableResource(android.R.color.transparent)
			setDimAmount(0f)
			clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND or WindowManager.LayoutParams.FLAG_BLUR_BEHIND)
			setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
			setGravity(Gravity.BOTTOM)
		}
	}
	
	/**
	 * Forwards only afterTextChanged to a replaceable block; onTextChanged(block) returns the
	 * watcher itself, so it can be passed straight to addTextChangedListener.
	 */
	private class FloatingTextWatcher:TextWatcher {
		
		@Volatile
		private var block:((Editable) -> Unit) ?= null
		
		override fun beforeTextChanged(s:CharSequence?, start:Int, count:Int, after:Int) {}
		
		override fun onTextChanged(s:CharSequence?, start:Int, before:Int, count:Int) {}
		
		override fun afterTextChanged(s:Editable) {
			block?.invoke(s)
		}
		
		fun onTextChanged(block:((Editable) -> Unit)):FloatingTextWatcher {
			this.block = block
			return this
		}
	}
}
