/*
 * Contract a device card implements so its UI bean can reach the card's feature bean and each
 * view. The views are text views, a drawee for the device image and an image view for the switch.
 */
package com.calverex.smart.uibizcomponents.home.devicecard.api;

import com.calverex.smart.uibizcomponents.home.devicecard.feature.HomeDeviceCardFeatureBean;
import com.calverex.smart.widget.ThingImageView;
import com.calverex.smart.widget.ThingSimpleDraweeView;
import com.calverex.smart.widget.ThingTextView;

/**
 * Describes a home device card to its UI bean: the card's configurable features and the views
 * the bean writes to (any of them may be null when the card's layout has no such view).
 */
public interface IDeviceCardDescriber {

    HomeDeviceCardFeatureBean getFeatureBean();

    ThingTextView getDeviceNameView();

    ThingTextView getDividerView();

    ThingTextView getSwitchView();

    ThingTextView getSwitchOnView();

    ThingTextView getSwitchOffView();

    ThingTextView getArrowView();

    ThingTextView getGroupIconView();

    ThingTextView getStatusView();

    ThingSimpleDraweeView getDeviceImageView();

    ThingTextView getOfflineView();

    ThingTextView getRoomNameView();

    /**
     * This is the only image view among the switch views, matching the resource id the UI bean
     * keeps for the switch compat.
     */
    ThingImageView getSwitchCompatView();
}
