/*
 * A Business subclass that adds no members of its own.
 */
package com.tuya.smart.camera.v2;

import com.calverex.smart.android.network.Business;

public class GroupBusiness extends Business {
}
