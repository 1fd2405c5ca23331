/*
 * Contract for sequencing guide masks; join returns the controller, so calls chain.
 */
package com.calverex.smart.homepage.mask

internal interface GuideMaskController {

    fun start()

    fun stop()

    fun join(priority: Priority, maskView: GuideView): GuideMaskController

}
