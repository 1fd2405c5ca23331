/*
 * Contract for one tab item view, exposing its content, icon, title and red-point views plus
 * setters for icon images, colors, title text and red-point visibility.
 */
package com.calverex.smart.api.tab.bar;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

public interface ITabItemUi {
    void setContext(Context context);
    
    View getContentView();
    
    ImageView getIconView();
    
    TextView getTitleView();
    
    View getRedPointView();
    
    void setIconImageResource(int resId);
    
    void setIconDrawable(Drawable drawable);
    
    /**
     * Each two-argument setter takes the unselected value first and the selected value second.
     */
    void setIconDrawable(Drawable normalDrawable, Drawable selectedDrawable);
    
    void setIconDrawable(int normalDrawableResId, int selectedDrawableResId);
    
    void setIconColorFilter(int normalColor, int selectedColor);
    
    void setTitleColor(int normalColor, int selectedColor);
    
    void setTitleColor(ColorStateList colors);
    
    void setTitle(String title);
    
    void setTitle(int resId);
    
    void setRedPointViewVisible(boolean visible);
}
