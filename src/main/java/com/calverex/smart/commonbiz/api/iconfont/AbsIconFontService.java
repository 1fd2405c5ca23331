/*
 * Abstract microservice for icon fonts: subclasses load a Typeface, give content per style and the
 * font map, request updates with a Context, and must implement onDestroy.
 */
package com.calverex.smart.commonbiz.api.iconfont;

import android.content.Context;
import android.graphics.Typeface;

import com.calverex.smart.api.service.MicroService;

public abstract class AbsIconFontService extends MicroService {

    public abstract Typeface loadIconFont();

    public abstract String getIconFontContent(String style);

    public abstract void requestIconFontUpdate(Context context);

    public abstract String getIconFontMap();

    @Override
    public abstract void onDestroy();
}
