package com.calverex.smart.widget.common.searchview

import com.calverex.smart.widget.common.searchview.api.IThingCommonSearchWidget

/**
 * The search field with a tappable search icon and no cancel button.
 */
interface IThingCommonSearchViewSupernatant : IThingCommonSearchWidget
