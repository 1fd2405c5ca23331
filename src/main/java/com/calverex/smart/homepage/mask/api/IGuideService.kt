/*
 * Hands out a GuideApi bound to the given Fragment.
 */
package com.calverex.smart.homepage.mask.api

import androidx.fragment.app.Fragment

interface IGuideService {

    fun obtain(fragment: Fragment) : GuideApi
}
