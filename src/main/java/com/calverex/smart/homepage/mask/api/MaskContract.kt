/*
 * Pairs a presenter that can be asked to show the guide mask layer with a view. The view supplies
 * its Context, Fragment and Activity, along with the anchor builders and their priorities. It then
 * receives the built GuideMaskLayer and each click on a guide.
 */
package com.calverex.smart.homepage.mask.api

import android.app.Activity
import android.content.Context

import androidx.fragment.app.Fragment

import com.calverex.smart.arch.clean.BasePresenter
import com.calverex.smart.arch.clean.BaseView
import com.calverex.smart.homepage.mask.GuideMaskLayer
import com.calverex.smart.homepage.mask.GuideView
import com.calverex.smart.homepage.mask.Priority

interface MaskContract {

    interface Presenter : BasePresenter {
        fun requestShowGuideMaskLayer()
    }

    interface View<T : Presenter> : BaseView<T> {
        fun context(): Context

        fun fragment(): Fragment

        fun activity(): Activity

        /**
         * The returned map is mutable, so callers can change the anchors in place; each
         * GuideView.Builder key maps to exactly one Priority.
         */
        fun anchorViewMap(): MutableMap<GuideView.Builder, Priority>

        fun onShowGuideMaskLayer(guideMaskLayer: GuideMaskLayer)

        fun onGuideClicked(clickedView: android.view.View)
    }
}
