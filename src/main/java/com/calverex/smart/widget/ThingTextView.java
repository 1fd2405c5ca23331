/*
 * Text view whose corner, border and fill styling is handed to a TextViewProxy bound to it. When
 * the view is built from XML, the theme id read from the attributes goes to the proxy at once and
 * again through a one-shot pre-draw listener just before the first frame. setThemeId updates the
 * stored id, so that later pass applies the most recent id.
 */
package com.calverex.smart.widget;

import android.content.Context;
import android.content.res.ColorStateList;
import android.util.AttributeSet;
import android.view.ViewTreeObserver;

import androidx.appcompat.widget.AppCompatTextView;

import com.calverex.smart.ThingThemeUtil;
import com.calverex.smart.widget.api.IThingLabelConfig;
import com.calverex.smart.widget.base.TextViewProxy;

public class ThingTextView extends AppCompatTextView implements IThingLabelConfig {

    private TextViewProxy mProxy;

    private String themeId;

    public ThingTextView(Context context) {
        super(context);
        init(null);
    }

    public ThingTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(attrs);
    }

    public ThingTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(attrs);
    }

    /**
     * Without attrs, as in the code-only constructor, no theme id is read and no listener is
     * registered, so theming happens only through setThemeId.
     */
    private void init(AttributeSet attrs) {
        mProxy = new TextViewProxy(this, attrs);
        if (attrs == null) {
            return;
        }
        themeId = ThingThemeUtil.getThingThemeID(getContext(), attrs);
        mProxy.setThemeId(themeId);
        registerOnPreDrawOnce();
    }

    private void registerOnPreDrawOnce() {
        ViewTreeObserver observer = getViewTreeObserver();
        observer.addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
            @Override
            public boolean onPreDraw() {
                // Fetched again because an observer obtained before the view was attached may no
                // longer be alive, and calling a dead observer throws.
                ViewTreeObserver innerObserver = getViewTreeObserver();
                // 立即移除监听器，防止下一绘制周期再次执行
                innerObserver.removeOnPreDrawListener(this);
                setThemeId(themeId);
                // Returning true lets this frame draw.
                return true;
            }
        });
    }

    @Override
    public void setThemeId(String themeId) {
        this.themeId = themeId;
        mProxy.setThemeId(themeId);
    }

    @Override
    public void setCornerRadiusInPx(float radius) {
        mProxy.setCornerRadiusInPx(radius);
    }

    @Override
    public void setBorderWidthInPx(float width) {
        mProxy.setBorderWidthInPx(width);
    }

    @Override
    public void setBorderColor(int color) {
        mProxy.setBorderColor(color);
    }

    @Override
    public void setBorderColor(ColorStateList colorStateList) {
        mProxy.setBorderColor(colorStateList);
    }

    @Override
    public void setFillColor(int color) {
        mProxy.setFillColor(color);
    }

    @Override
    public void setFillColor(ColorStateList fillColor) {
        mProxy.setFillColor(fillColor);
    }
}
