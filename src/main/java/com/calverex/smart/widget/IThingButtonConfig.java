package com.calverex.smart.widget;

import com.calverex.smart.widget.api.IThingLabelConfig;

/**
 * Label config that also places the button's image.
 */
public interface IThingButtonConfig extends IThingLabelConfig {
    /**
     * Position of image
     * @param position
     */
    void setImagePosition(int position);
}
