/*
 * Empty subclass of Business that adds no members of its own.
 */
package com.calverex.smart.camera.middleware;

import com.calverex.smart.android.network.Business;

public final class CloudBusiness extends Business {

}
