/*
 * Pairs an optional Android View with the optional describer holding its content.
 */
package com.calverex.smart.uibizcomponents.shoppingmalldetail.api

import android.view.View

interface IThingMallDetailView {
    var view: View?

    var describer: IThingMallDetailDescriber?
}
