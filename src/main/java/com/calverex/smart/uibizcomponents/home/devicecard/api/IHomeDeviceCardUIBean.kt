/*
 * State of one home device card, grouped by part. Each part pairs a visibility int with its text,
 * icon-font key, colour, image or resource and click listener; only featureBean is read-only.
 */
package com.calverex.smart.uibizcomponents.home.devicecard.api

import android.graphics.Typeface
import android.view.View
import com.calverex.smart.uibizcomponents.home.devicecard.feature.HomeDeviceCardFeatureBean
import com.calverex.smart.uibizcomponents.homedevicefunction.bean.HomeDeviceFunctionDataBean
import com.calverex.smart.uibizcomponents.homedevicefunction.listener.OnDeviceFunctionClickListener

/**
 * What a home device card shows and how it reacts: texts, icons (icon-font keys or images),
 * colours, visibilities (View.VISIBLE / GONE) and click listeners of each part of the card.
 */
interface IHomeDeviceCardUIBean {
    var deviceNameClickListener: View.OnClickListener?
    var deviceNameViewText: CharSequence?
    var devFunctionRecyclerViewData: MutableList<HomeDeviceFunctionDataBean>?
    var devFunctionTextViewVisible: Int
    var devFunctionTextViewClickListener: View.OnClickListener?
    var devFunctionTextViewIconFontKey: String
    /**
     * The function text view and the function recycler view each carry their own visibility, so
     * showing one does not hide the other.
     */
    var devFunctionTextViewText: CharSequence?
    var devFunctionRecyclerViewVisible: Int
    var recommendViewClickListener: View.OnClickListener?
    var recommendSceneViewVisible: Int
    var recommendSceneViewText: String?
    var divideViewIconFontKey: String
    var divideViewVisible: Int
    /**
     * Click listener of the single function items in the recycler data, separate from the text
     * view's listener above.
     */
    var deviceFunctionItemClickListener: OnDeviceFunctionClickListener?
    var deviceFunctionItemTypeface: Typeface?
    val featureBean: HomeDeviceCardFeatureBean
    var switchViewVisible: Int
    /**
     * Icon-font keys are non-null, unlike the nullable texts.
     */
    var switchViewIconFontKey: String
    var switchViewTextColor: Int
    var switchViewClickListener: View.OnClickListener?
    var functionArrowViewIconFontKey: String
    var functionArrowViewVisible: Int
    var functionArrowViewClickListener: View.OnClickListener?
    var groupIconViewVisible: Int
    var groupIconViewIconFontKey: String
    var groupIconClickListener: View.OnClickListener?
    var statusViewVisible: Int
    var statusViewText: CharSequence?
    var statusViewTextColor: Int
    var statusViewTypeface: Typeface?
    var deviceImageViewIconUri: String?
    var deviceImageViewIconRes: Int
    /**
     * The device image can come from the uri above or from a resource id, with its own placeholder
     * id beside them.
     */
    var deviceImageViewPlaceHolder: Int
    var offlineViewIconFontKey: String
    var offlineViewVisible: Int
    var offlineViewTextColor: Int
    var roomViewText: CharSequence?
    var roomViewVisible: Int
    /**
     * The switch compat takes one resource id, while the left and right switch views below each
     * take a background resource plus an icon-font key.
     */
    var switchCompatClickListener: View.OnClickListener?
    var switchCompatVisibility: Int
    var switchCompatResource: Int
    var switchLeftViewBackgroundRes: Int
    var switchLeftViewIconFontKey: String
    var switchLeftViewClickListener: View.OnClickListener?
    var switchRightViewBackgroundRes: Int
    var switchRightViewIconFontKey: String
    var switchRightViewClickListener: View.OnClickListener?
}
