/*
 * Chainable contract for the common toolbar. Every setter and action method returns the
 * ThingCommonToolbar, so calls can be strung together. getLeftAction and getRightAction return
 * null when the index is not below the child count of that side.
 */
package com.calverex.smart.widget.common.toolbar

import android.view.View

import androidx.appcompat.widget.Toolbar

import com.calverex.smart.widget.common.toolbar.bean.ToolbarBean

interface IThingCommonToolbar {

    fun getToolbar(): Toolbar?

    fun setToolbarBackgroundColor(color: Int): ThingCommonToolbar

    fun hideTitleBarLine(): ThingCommonToolbar

    fun setTitle(title: String): ThingCommonToolbar

    fun setTitle(title: Int): ThingCommonToolbar

    fun addBackAction(listener: View.OnClickListener): ThingCommonToolbar

    fun removeAllLeftActions(): ThingCommonToolbar

    fun addLeftAction(action: ToolbarBean): ThingCommonToolbar

    fun removeAllRightActions(): ThingCommonToolbar

    fun addRightAction(action: ToolbarBean): ThingCommonToolbar

    fun getLeftAction(index: Int): View?

    fun getRightAction(index: Int): View?
}
