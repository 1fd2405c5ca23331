/*
 * Contract for a scene tab item view: it exposes the icon and text widgets, lets callers tint or
 * set the icon image and the text, and returns the feature bean that configures it.
 */
package com.calverex.smart.uibizcomponents.scenesTab;

import android.net.Uri;

import com.calverex.smart.uibizcomponents.scenesTab.bean.ScenesTabItemFeatureBean;
import com.calverex.smart.widget.ThingSimpleDraweeView;
import com.calverex.smart.widget.ThingTextView;

public interface IScenesTabItemView {

    ThingSimpleDraweeView getSceneIcon();

    void setSceneIconColorFilter(int color);

    void setIconImageURI(Uri uri);

    ThingTextView getSceneTextView();

    void setContent(String content);

    ScenesTabItemFeatureBean getFeature();

}
