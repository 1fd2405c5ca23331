/*
 * Supplies a custom content manager for one page of the dp dialog, given the view pager manager,
 * the item, the content type, its view bean and the position; it may return null.
 */
package com.calverex.smart.device.list.api.dp.ui

import com.calverex.smart.device.list.api.bean.ui.HomeItemUIBean
import com.calverex.smart.uispecs.component.dialog.ContentViewpagerManager
import com.calverex.smart.uispecs.component.dialog.IContentManager
import com.calverex.smart.uispecs.component.dialog.bean.AbsContentTypeViewBean
import com.calverex.smart.uispecs.component.dialog.bean.ContentTypeEnum

interface IDpCustomContentProvider {

    fun provideContentForType(manager: ContentViewpagerManager,
                              content: HomeItemUIBean,
                              type: ContentTypeEnum,
                              data: AbsContentTypeViewBean,
                              postion: Int): IContentManager?
}
