/*
 * Declares the editable texts, image URL, placeholder resource id and per-element visibility
 * values that describe one mall detail item, plus a read-only feature bean.
 */
package com.calverex.smart.uibizcomponents.shoppingmalldetail.api

import com.calverex.smart.uibizcomponents.shoppingmalldetail.bean.ThingMallDetailFeatureBean

interface IThingMallDetailDescriber {
    var priceText: CharSequence?

    var oldPriceText: CharSequence?

    var titleText: CharSequence?

    var placeHolderResId: Int

    var stockLabelText: CharSequence?

    var imageUrl: String?

    var priceVisible: Int

    var oldPriceVisible: Int

    var titleVisible: Int

    var stockLabelVisible: Int

    val featureBean: ThingMallDetailFeatureBean?
}
