/*
 * Adds no members and only gives FeatureBaseBean a distinct type for mall detail.
 */
package com.calverex.smart.uibizcomponents.shoppingmalldetail.bean

import com.calverex.smart.uibizcomponents.bean.FeatureBaseBean

class ThingMallDetailFeatureBean: FeatureBaseBean()
