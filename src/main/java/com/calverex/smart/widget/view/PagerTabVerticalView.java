/*
 * Builds one tab of a vertical pager tab strip by inflating an item layout into this
 * RelativeLayout and keeping its title, icon-font text, dot and image views. Callers fill it
 * through setTitle, setIconFont or setIconImage, toggle the dot, and restyle it with updateStyle.
 * updateFount swaps the typeface of the icon-font text. Icon font and image share the rv
 * container, so passing null to either one hides that container for both.
 */
package com.calverex.smart.widget.view;

import android.content.Context;
import android.graphics.PorterDuff;
import android.graphics.Typeface;
import android.net.Uri;
import android.text.Spanned;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.controller.AbstractDraweeController;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;
import com.calverex.smart.baseuicomponents.R;
import com.calverex.smart.widget.ThingSimpleDraweeView;

public class PagerTabVerticalView extends RelativeLayout {

  private TextView mTitle;
  private TextView mIconFont;
  private ImageView mDot;
  private ThingSimpleDraweeView mIcon;
  /**
   * Starts as Typeface.DEFAULT so initView can apply it before any updateFount call, and it is
   * kept so updateFount can skip a typeface that is already set.
   */
  private Typeface mFont = Typeface.DEFAULT;
  private RelativeLayout rv;

  public PagerTabVerticalView(Context context) {
    super(context);
    initView(context);
  }

  public PagerTabVerticalView(Context context, AttributeSet attrs) {
    super(context, attrs);
    initView(context);
  }

  private void initView(Context context) {
    // With this as the root, the item layout is attached directly, so the returned view is this
    // tab and each findViewById below searches it.
    View view = LayoutInflater.from(context).inflate(R.layout.thing_base_ui_tab_layout_vertical_item, this);
    mTitle = (TextView)view.findViewById(R.id.tv_title);
    mIconFont = (TextView)view.findViewById(R.id.tv_iconfont);
    mDot = (ImageView)view.findViewById(R.id.iv_dot);
    mIcon = (ThingSimpleDraweeView)view.findViewById(R.id.icon);
    rv = view.findViewById(R.id.rl_rv);
    mIconFont.setTypeface(mFont);
  }

  public void updateFount(Typeface typeface) {
    // typeface must not be null, because equals is called on it; an equal typeface leaves the view
    // untouched.
    if (!typeface.equals(mFont)) {
      mFont = typeface;
      if(this.mIconFont != null) {
        this.mIconFont.setTypeface(typeface);
      }
    }
  }

  public void setTitle(String title) {
    // A null or empty title is ignored, so the title's visibility and any text set earlier stay as
    // they were.
    if (!TextUtils.isEmpty(title)) {
      mTitle.setVisibility(View.VISIBLE);
      mTitle.setText(title);
    }
  }

  public void setIconFont(Spanned content) {
    if (null != content) {
      rv.setVisibility(View.VISIBLE);
      mIconFont.setText(content);
    } else {
      rv.setVisibility(View.GONE);
    }
  }

  public void setIconImage(Uri uri) {
    if (null != uri) {
      rv.setVisibility(View.VISIBLE);
      // Progressive rendering lets a progressive image show partial scans while it loads, and
      // autoplay starts animated images once they are decoded; the new controller replaces any
      // earlier request on mIcon.
      ImageRequest imageRequest = ImageRequestBuilder.newBuilderWithSource(uri)
              .setProgressiveRenderingEnabled(true)
              .build();
      AbstractDraweeController mController = Fresco.newDraweeControllerBuilder()
              .setImageRequest(imageRequest)
              .setAutoPlayAnimations(true)
              .build();
      mIcon.setController(mController);
    } else {
      rv.setVisibility(View.GONE);
    }
  }

  public void showDot() {
    mDot.setVisibility(View.VISIBLE);
  }

  public void hideDot() {
    // INVISIBLE keeps the dot's space in the layout, so the tab does not shift when the dot
    // toggles.
    mDot.setVisibility(View.INVISIBLE);
  }

  public void updateStyle(float titleSize, int titleColor, int titleStyle, float iconFountSize,
                          boolean isSensitiveTinting, int selectedBgColor) {
    // Sizes are raw pixels, not sp, so callers must convert them first; titleStyle is a Typeface
    // style such as Typeface.BOLD.
    mTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX, titleSize);
    mTitle.setTextColor(titleColor);
    mTitle.setTypeface(Typeface.defaultFromStyle(titleStyle));

    mIconFont.setTextColor(titleColor);
    mIconFont.setTextSize(TypedValue.COMPLEX_UNIT_PX, iconFountSize);
    // Tinting is only ever added: when the flag is false, a filter set by an earlier call stays on
    // mIcon.
    if(isSensitiveTinting){
      mIcon.setColorFilter(titleColor, PorterDuff.Mode.SRC_IN);
    }

    setBackgroundColor(selectedBgColor);
  }

}
