/*
 * Builds a ShortcutDialog for one home item from a context, the item, its list of view pager beans
 * and a confirm-return listener, and always returns a dialog, never null.
 */
package com.calverex.smart.device.list.api.dp.ui

import android.content.Context
import com.calverex.smart.device.list.api.bean.ui.HomeItemUIBean
import com.calverex.smart.uispecs.component.dialog.bean.ContentViewPagerBean
import com.calverex.smart.uispecs.component.shortcutview.api.ShortcutDialog
import com.calverex.smart.uispecs.component.util.FamilyDialogUtils

interface IDpDialogMaker{
    fun makeDialog(context: Context, content: HomeItemUIBean,
                   viewPagerBeans: List<ContentViewPagerBean>,
                   returnListener: FamilyDialogUtils.ConfirmReturnListener
    ): ShortcutDialog
}
