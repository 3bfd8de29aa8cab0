/*
 * Wraps an EditText with a clear button and a password show/hide toggle inside a horizontal row,
 * configured from XML attributes. Text, inputType and the two enable flags are kept as remembered
 * state, and onStateChanged pushes that state into the child views. Typing flows the other way:
 * the inner text watcher copies each edit back into _text. Button clicks only change the state
 * fields and then invoke the optional caller callbacks.
 */
package com.dalmeto.sdk.util.widget

import android.content.Context
import android.graphics.drawable.Drawable
import android.graphics.drawable.StateListDrawable
import android.text.Editable
import android.text.InputFilter
import android.text.Selection
import android.text.Spannable
import android.text.TextWatcher
import android.util.AttributeSet
import android.util.TypedValue
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import com.dalmeto.sdk.util.R
import com.dalmeto.sdk.util.function.Runnable1
import com.dalmeto.sdk.util.onClick
import com.dalmeto.sdk.util.onFocusChanged
import com.dalmeto.sdk.util.onTextChanged
import com.dalmeto.sdk.util.visible
import com.dalmeto.sdk.util.ui.ViewState
import com.dalmeto.sdk.util.ui.rememberState
import com.dalmeto.sdk.util.ui.sp

/**
 * 带清除、替换密码操作的 [EditText]
 *
 * @see com.dalmeto.sdk.util.R.styleable.XEditLayout
 */
class XEditLayout @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr), ViewState {

    /**
     * The password constants are the Android text-variation bits: 0x80 is the masked variation,
     * and 0x80 or 0x10 gives 0x90, the visible variation.
     */
    companion object {
        const val COLOR_HINT = 0xFFC1C1C1.toInt()
        const val COLOR_TEXT = 0xFF333333.toInt()
        //密码隐藏
        private const val PASSWORD = 0x80
        //密码显示
        private const val VISIBLE_PASSWORD = 0x80 or 0x10
        private const val VISIBLE = VISIBLE_PASSWORD xor PASSWORD
    }

    /**
     * These lazy lookups only work after the layout has been inflated in init, so no child may be
     * touched before that.
     */
    private val editText: EditText by lazy { findViewById(R.id.pppc_util_input) }
    private val clear: ImageView by lazy { findViewById(R.id.pppc_util_clear) }
    private val pwdSwitch: ImageView by lazy { findViewById(R.id.pppc_util_pwd_switch) }

    val editor get() = editText

    //与输入框同步的文本状态
    private var _text: CharSequence by rememberState("")

    /**
     * @see [android:text]
     * */
    var text: CharSequence?
        get() = _text
        set(value) {
            //_text 不能为 null
            _text = value ?: ""
        }

    /**
     * @see [android:text]
     * */
    fun setText(resId: Int) {
        text = context.getText(resId)
    }

    /**
     * @see [R.styleable.XEditLayout_clearTextEnable]
     */
    var clearTextEnable by rememberState(true)

    /**
     * @see [R.styleable.XEditLayout_showHidePasswordEnable]
     */
    var showHidePasswordEnable by rememberState(false)

    /**
     * @see [android:inputType]
     * @see [android.text.InputType]
     */
    var inputType by rememberState(0)

    init {
        orientation = HORIZONTAL
        // Inflating into this attaches the child views; the watcher below needs editText to exist.
        LinearLayout.inflate(context, R.layout.pppc_util_xeditlayout, this)
        // Every edit is written back into _text so that the state mirrors what the user typed.
        editText.onTextChanged {
            _text = this.toString()
        }
        // All attribute reads must happen before the recycle call further down.
        val a = context.obtainStyledAttributes(attrs, R.styleable.XEditLayout, defStyleAttr, 0)
        _text = a.getText(R.styleable.XEditLayout_android_text) ?: ""
        inputType = a.getInt(R.styleable.XEditLayout_android_inputType, 0)
        editText.apply {
            a.getResourceId(R.styleable.XEditLayout_android_textAppearance, 0).let {
                // The text appearance is applied first, so the explicit size and colors set after
                // it win.
                if (it != 0) setTextAppearance(it)
            }
            // getDimension already returns pixels, hence the PX unit.
            setTextSize(
                TypedValue.COMPLEX_UNIT_PX,
                a.getDimension(
                    R.styleable.XEditLayout_android_textSize,
                    context.sp(14f)
                )
            )
            setTextColor(a.getColor(R.styleable.XEditLayout_android_textColor, COLOR_TEXT))
            hint = a.getText(R.styleable.XEditLayout_android_hint)
            setHintTextColor(a.getColor(R.styleable.XEditLayout_android_textColorHint, COLOR_HINT))
            maxLines = a.getInt(R.styleable.XEditLayout_android_maxLines, 1)
        }
        val showHidePasswordDrawable =
            a.getDrawable(R.styleable.XEditLayout_showHidePasswordDrawable)
        // Defaults to on whenever the initial inputType carries the 0x80 bit, for example 0x81.
        showHidePasswordEnable = a.getBoolean(
            R.styleable.XEditLayout_showHidePasswordEnable,
            inputType and PASSWORD != 0
        )
        clearTextEnable = a.getBoolean(R.styleable.XEditLayout_clearTextEnable, true)
        a.recycle()

        //初始化密码开关的显示
        pwdSwitch.setImageDrawable(showHidePasswordDrawable ?: defaultSwitchDrawable())

        //密码显示开关
        pwdSwitch.onClick {
            val isPwdVisible = isPwdVisible()
            // Clears both variation bits. For 0x81: the state is not visible, nextType is 0x01,
            // and the new type is 0x91. The callback receives the state from before the toggle.
            val nextType = (inputType and VISIBLE_PASSWORD.inv())
            onPwdSwitchClick?.invoke(pwdSwitch, isPwdVisible)
            inputType = if (isPwdVisible) nextType or PASSWORD else nextType or VISIBLE_PASSWORD
        }
        //点击清除按钮，清除文本
        clear.onClick {
            // This goes through the text property, not the EditText, so the view is updated from
            // state.
            text = ""
            onClearClick?.invoke(clear)
        }
    }

    private fun defaultSwitchDrawable(): Drawable? {
        val d = StateListDrawable()
        val visible = resources.getDrawable(R.drawable.pppc_util_pwd_visible)
        // StateListDrawable picks the first matching entry and the empty set matches everything,
        // so the activated entry must come first.
        d.addState(intArrayOf(android.R.attr.state_activated), visible)
        val pwd = resources.getDrawable(R.drawable.pppc_util_pwd_dots)
        d.addState(intArrayOf(), pwd)
        return d
    }

    override fun onStateChanged() {
        // Compares as strings so that an edit the watcher just copied into _text is not set back
        // into the EditText; that reset would fire the watcher again and move the caret.
        if (_text.toString() != editText.text.toString()) {
            editText.setText(_text)
        }
        if (editText.inputType != inputType) {
            // Selection is saved and restored around the inputType change so the caret stays where
            // the user left it.
            val start = Selection.getSelectionStart(editText.text)
            val end = Selection.getSelectionEnd(editText.text)
            editText.inputType = inputType
            Selection.setSelection(editText.text as Spannable, start, end)
        }

        if (clearTextEnable) {
            clear.visible = _text?.isNotEmpty() == true
        } else {
            clear.visible = false
        }
        // Activated selects the visible icon from the drawable above.
        pwdSwitch.isActivated = isPwdVisible()

        pwdSwitch.visible = showHidePasswordEnable
    }

    /**
     * True when the 0x90 bits are either both clear or both set. 0x01 and 0x91 give true, 0x81
     * gives false, and so does 0x11.
     */
    fun isPwdVisible() = inputType and VISIBLE_PASSWORD == 0 || inputType and VISIBLE_PASSWORD == VISIBLE_PASSWORD

    /**
     * 密码换按钮的icon
     * */
    var pwdSwitchDrawable: Drawable?
        get() = pwdSwitch.drawable
        set(value) {
            pwdSwitch.setImageDrawable(value)
        }

    var filters: Array<InputFilter>
        get() = editText.filters
        set(value) {
            editText.filters = value
        }

    var hint: CharSequence?
        get() = editText.hint
        set(value) {
            editText.hint = value
        }

    fun setHint(resId: Int) {
        hint = context.getString(resId)
    }

    /**
     * Hidden from Java, which uses the Runnable1 overload instead.
     */
    @JvmSynthetic
    fun onTextChanged(block: (Editable) -> Unit) {
        editText.onTextChanged(block)
    }

    fun onFocusChanged(block: (Boolean) -> Unit) {
        editText.onFocusChanged(block)
    }

    fun onTextChanged(block: Runnable1<Editable>) {
        editText.onTextChanged(block::run)
    }

    fun onFocusChanged(block: Runnable1<Boolean>) {
        editText.onFocusChanged(block::run)
    }

    /**
     * The listener goes to the inner EditText, so the focus events are the field's, not this
     * layout's.
     */
    override fun setOnFocusChangeListener(l: OnFocusChangeListener?) {
        editText.onFocusChangeListener = l
    }

    fun addTextChangedListener(watcher: TextWatcher) {
        editText.addTextChangedListener(watcher)
    }

    private var onPwdSwitchClick: ((View, Boolean) -> Unit)? = null

    fun onPwdSwitchClick(block: (View, Boolean) -> Unit) {
        onPwdSwitchClick = block
    }

    private var onClearClick: ((View) -> Unit)? = null

    fun onClearClick(block: (View) -> Unit) {
        onClearClick = block
    }
}
