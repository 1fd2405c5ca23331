/*
 * A single-method contract that builds a dialog's body view for a context.
 */
package com.calverex.smart.widget.common.dialog

import android.content.Context
import android.view.View

interface IContentViewProvider {
    fun getContentView(context: Context): View
}
