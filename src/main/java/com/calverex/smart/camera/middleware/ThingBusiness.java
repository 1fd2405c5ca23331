/*
 * Adds no members to Business; its instances behave exactly as the base class.
 */
package com.calverex.smart.camera.middleware;

import com.calverex.smart.android.network.Business;

public final class ThingBusiness extends Business {

}
