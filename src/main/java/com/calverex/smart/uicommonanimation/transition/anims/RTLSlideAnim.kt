/*
 * Builds a Slide transition that lasts 500 ms and moves views in and out through the right edge of
 * the scene.
 */
package com.calverex.smart.uicommonanimation.transition.anims

import android.transition.Slide
import android.transition.Transition
import android.view.Gravity
import com.calverex.smart.uicommonanimation.transition.ITransitional

class RTLSlideAnim : ITransitional {

    override fun buildTransition(): Transition {
        val slide = Slide()
        slide.duration = 500
        slide.slideEdge = Gravity.RIGHT
        return slide
    }

}
