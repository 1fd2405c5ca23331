package com.calverex.smart.widget.common.verifycodeview

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatEditText

/**
 * The hidden input of [ThingConmonVerifyCodeView]; it takes the keyboard and key events.
 */
class ThingCommonCustomEditText @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = android.R.attr.editTextStyle
) : AppCompatEditText(context, attrs, defStyleAttr)
