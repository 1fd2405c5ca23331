/*
 * Builds the seek bars of a light-control dialog and keeps the chosen color in shared HSV fields.
 * The light type decides which bars are shown: brightness alone, brightness with color
 * temperature, or hue, saturation and brightness. Each bar's change callback updates the fields
 * and restyles the bars that depend on them. When a touch is released, a snapshot from getData is
 * passed to the listener if it is a ConfirmReturnListener. onDestroy must be called to detach the
 * layout listener added for the brightness bar.
 */
package com.calverex.smart.uispecs.component.dialog;

import android.content.Context;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.LayerDrawable;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;

import com.calverex.smart.uispecs.R;
import com.calverex.smart.uispecs.component.dialog.bean.ContentTypeEnum;
import com.calverex.smart.uispecs.component.dialog.bean.ContentTypeLightBackBean;
import com.calverex.smart.uispecs.component.dialog.bean.ContentTypeLightBean;
import com.calverex.smart.uispecs.component.progress.ColorSeekBar;
import com.calverex.smart.uispecs.component.util.ColorTemperatureUtils;
import com.calverex.smart.uispecs.component.util.DisplayUtil;
import com.calverex.smart.uispecs.component.util.FamilyDialogUtils;
import com.calverex.smart.uispecs.component.util.PercentUtils;

public class ContentSbLightManager extends IContentManager {


    private ColorSeekBar seekColor, seekSaturation, seekTemp, seekBrightness;
    private ContentTypeLightBean bean;
    /**
     * mHue is an HSV hue in degrees, while mSat and mVal are the fractional "point" form that
     * PercentUtils converts to and from the raw ranges.
     */
    private float mHue = 0.0f, mSat = 1.0f, mVal = 1.0f;
    //取值
    private int mBrightMax = 0, mBrightMin = 0, mSaturationMax = 0, mSaturationMin = 0, mTemp = 0;
    private FrameLayout flTemp ;
    private FrameLayout flSaturation ;
    private FrameLayout flColor ;
    private FrameLayout flBrightness ;
    private int mRadius = 0;
    private ContentTypeEnum lightType;
    /**
     * Bounds of the color bar's progress drawable, reused by setSeekBarBack; they are only
     * assigned in the color path, which is also the only path that calls setSeekBarBack.
     */
    private Rect bound;
    private IDialogListener listener;

    public ContentSbLightManager(Context ctx, ContentTypeEnum lightTypeTmp, ContentTypeLightBean mBean, IDialogListener mListener) {
        super(ctx, R.layout.uipsecs_layout_family_dialog_content_seekbar, null);
        this.bean = mBean;
        this.listener = mListener;
        this.lightType = lightTypeTmp;
        mRadius = DisplayUtil.dp2px(ctx, 8.0f);
        initView();
    }


    /**
     * 布局完成后按当前亮度更新亮度条样式
     */
    private ViewTreeObserver.OnGlobalLayoutListener mOnBrightSeekBarGlobalLayoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {
        @Override
        public void onGlobalLayout() {
            // Runs after layout because handleProgressDrawableStyle divides by the bar's measured
            // width, which is still zero before the first layout pass.
            handleProgressDrawableStyle(PercentUtils.pointToValue(mVal, 0, mBrightMax - mBrightMin));
        }
    };

    /**
     * Clips the right layer using Drawable levels (0 to 10000). Level is the progress fraction p
     * plus the thumb's width as a share of the track, scaled by 1 - p. Example: max 100, progress
     * 50, track width 400, thumb width 40 and offset 0 give p 0.5, level 5000, delta 1000, result
     * 5500. At p 1 the thumb term vanishes. With max 0, p is NaN and the int cast yields level 0.
     */
    private void handleProgressDrawableStyle(int seekBrightnessProgress) {
        int max = mBrightMax - mBrightMin;
        LayerDrawable layerDrawable = (LayerDrawable) seekBrightness.getProgressDrawable();
        Drawable right = layerDrawable.getDrawable(1);
        //截取右侧progress drawable
        float p = ((seekBrightnessProgress * 1.0f) / max);
        int width = seekBrightness.getWidth() - seekBrightness.getPaddingLeft() - seekBrightness.getPaddingRight();

        float level = p * 10000;
        float delta = (seekBrightness.getThumb().getIntrinsicWidth() - seekBrightness.getThumbOffset() * 2) * 1.0f / (width) * 10000;
        right.setLevel((int) (level + delta * (1 - p)));
    }

    private void updateBrightnessProgressColor() {
        // Only color types tint the brightness bar; the white types keep its drawable as it is.
        if (lightType != ContentTypeEnum.TYPE_LIGHT_COLOR_OLD && lightType != ContentTypeEnum.TYPE_LIGHT_COLOR_NEW) {
            return;
        }
        // Saturation and value are fixed at 1, so the tint follows the hue only and not the
        // saturation bar.
        int color = Color.HSVToColor(new float[]{mHue, 1.0f, 1.0f});
        LayerDrawable layerDrawable = (LayerDrawable) seekBrightness.getProgressDrawable();
        Drawable left = layerDrawable.getDrawable(0);
        left.setColorFilter(color, PorterDuff.Mode.SRC_IN);
        Drawable right = layerDrawable.getDrawable(1);
        right.setColorFilter(color, PorterDuff.Mode.SRC_IN);
    }

    private void initView() {
        flColor = (FrameLayout) mContentView.findViewById(R.id.fl_color);
        seekColor = (ColorSeekBar) mContentView.findViewById(R.id.seek_color);
        flSaturation = (FrameLayout) mContentView.findViewById(R.id.fl_saturation);
        seekSaturation = (ColorSeekBar) mContentView.findViewById(R.id.seek_saturation);
        flTemp = (FrameLayout) mContentView.findViewById(R.id.fl_temp);
        seekTemp = (ColorSeekBar) mContentView.findViewById(R.id.seek_temp);
        flBrightness = (FrameLayout) mContentView.findViewById(R.id.fl_brightness);
        seekBrightness = (ColorSeekBar) mContentView.findViewById(R.id.seek_brightness);
        // White B uses index 0 for brightness. White BAT uses index 0 for brightness and index 1
        // for temperature. Every other type uses the three-value color layout.
        switch (lightType) {
            case TYPE_LIGHT_WHITE_B:
                showBrightness((int) this.bean.getColorCurrent()[0], this.bean.getColorMax()[0], this.bean.getColorMin()[0]);
                break;
            case TYPE_LIGHT_WHITE_BAT:
                showBrightness((int) this.bean.getColorCurrent()[0], this.bean.getColorMax()[0], this.bean.getColorMin()[0]);
                showTemp((int) this.bean.getColorCurrent()[1], this.bean.getColorMax()[1], this.bean.getColorMin()[1]);
                break;
            default:
                //TYPE_LIGHT_COLOR_OLD
                //TYPE_LIGHT_COLOR_NEW
                //default
                showColor(this.bean.getColorCurrent(), this.bean.getColorMax(), this.bean.getColorMin());
                break;
        }
    }

    /**
     * 初始化饱和度
     */
    private void initSaturation() {
        // 设置背景
        setSeekBarBack();
        // The saturation background is drawn first, from the current hue and the bounds captured
        // by initColorBar.
        flSaturation.setVisibility(View.VISIBLE);
        seekSaturation.setMax(mSaturationMax - mSaturationMin);
        // mSat is mapped onto 0..(max-min), so the progress is relative to mSaturationMin.
        seekSaturation.setProgress(PercentUtils.pointToValue(mSat, 0, mSaturationMax - mSaturationMin));

        seekSaturation.setColorSeekBarListener(new ColorSeekBar.ColorSeekBarListener() {
            @Override
            public void onSeekChange(final int progress) {
                // Adding the min converts relative progress back to a raw value before it is
                // turned into a point.
                mSat = PercentUtils.valueToPoint(progress + mSaturationMin,mSaturationMin,mSaturationMax);
                updateBrightnessProgressColor();
            }

            @Override
            public void onSeekStopTouch() {
                // Only releasing the touch notifies the listener, and any listener type other than
                // ConfirmReturnListener is ignored.
                if (ContentSbLightManager.this.listener == null) {
                    return;
                }
                if (ContentSbLightManager.this.listener instanceof FamilyDialogUtils.ConfirmReturnListener) {
                    ((FamilyDialogUtils.ConfirmReturnListener) ContentSbLightManager.this.listener).onStop(bean.getPosition(), getData());
                }
            }
        });
    }

    /**
     * 初始色彩
     */
    private void initColorBar() {
        flColor.setVisibility(View.VISIBLE);

        // 361 stops spread hues 0 to 360 evenly from left to right.
        int[] array = generateStretchColorArray();
        GradientDrawable gradientDrawable = new GradientDrawable(GradientDrawable.Orientation.LEFT_RIGHT, array);
        gradientDrawable.setGradientType(GradientDrawable.LINEAR_GRADIENT);
        gradientDrawable.setCornerRadius(mRadius);
        // The same gradient fills every layer, so whichever layer is clipped the visible colors
        // stay the same.
        Drawable[] arrayDrawable = new Drawable[]{gradientDrawable, gradientDrawable, gradientDrawable};

        seekColor.setProgressDrawable(new LayerDrawable(arrayDrawable));
        bound = seekColor.getProgressDrawable().getBounds();
        // The hue in degrees is used directly as progress, truncated to an int.
        seekColor.setProgress((int) mHue);
        seekColor.setColorSeekBarListener(new ColorSeekBar.ColorSeekBarListener() {
            @Override
            public void onSeekChange(final int progress) {
                mHue = progress;
                // A new hue recolors the end of the saturation gradient and the brightness tint.
                setSeekBarBack();
                updateBrightnessProgressColor();

            }

            @Override
            public void onSeekStopTouch() {
                if (ContentSbLightManager.this.listener == null) {
                    return;
                }
                if (ContentSbLightManager.this.listener instanceof FamilyDialogUtils.ConfirmReturnListener) {
                    ((FamilyDialogUtils.ConfirmReturnListener) ContentSbLightManager.this.listener).onStop(bean.getPosition(), getData());
                }
            }
        });
    }

    /**
     * 初始化亮度
     */
    private void initBrightness() {
        flBrightness.setVisibility(View.VISIBLE);
        seekBrightness.setMax(mBrightMax - mBrightMin);
        seekBrightness.setProgress(PercentUtils.pointToValue(mVal, 0, mBrightMax - mBrightMin));
        // Styling must wait for layout; this listener stays registered until onDestroy removes it.
        seekBrightness.getViewTreeObserver().addOnGlobalLayoutListener(mOnBrightSeekBarGlobalLayoutListener);
        seekBrightness.setColorSeekBarListener(new ColorSeekBar.ColorSeekBarListener() {
            @Override
            public void onSeekChange(final int progress) {
                mVal = PercentUtils.valueToPoint(progress + mBrightMin,mBrightMin,mBrightMax);
                // The right layer is restyled on every change so its clip follows the thumb.
                handleProgressDrawableStyle(progress);
            }

            @Override
            public void onSeekStopTouch() {
                if (ContentSbLightManager.this.listener == null) {
                    return;
                }
                if (ContentSbLightManager.this.listener instanceof FamilyDialogUtils.ConfirmReturnListener) {
                    ((FamilyDialogUtils.ConfirmReturnListener) ContentSbLightManager.this.listener).onStop(bean.getPosition(), getData());
                }
            }
        });
        // Applies the initial hue tint; it returns at once for the white types.
        updateBrightnessProgressColor();
    }

    /**
     * 初始色温
     */
    private void initTemperature(int max, int min) {
        flTemp.setVisibility(View.VISIBLE);
        seekTemp.setMax(max - min);
        // Progress is relative to min, for example temp 4000 with min 2700 gives progress 1300.
        seekTemp.setProgress(mTemp - min);
        seekTemp.setColorSeekBarListener(new ColorSeekBar.ColorSeekBarListener() {
            @Override
            public void onSeekChange(final int progress) {
                // A temperature change replaces the hue and saturation from the temperature but
                // leaves mVal as it is.
                mTemp = progress + min;
                float[] hsv = ColorTemperatureUtils.tempToHSV(mTemp);
                mHue = hsv[0];
                mSat = hsv[1];
            }

            @Override
            public void onSeekStopTouch() {
                if (ContentSbLightManager.this.listener == null) {
                    return;
                }
                if (ContentSbLightManager.this.listener instanceof FamilyDialogUtils.ConfirmReturnListener) {
                    ((FamilyDialogUtils.ConfirmReturnListener) ContentSbLightManager.this.listener).onStop(bean.getPosition(), getData());
                }
            }
        });
    }

    /**
     * 控制 亮度
     */
    private void showBrightness(int value, int max, int min) {
        // Brightness-only lights take hue and saturation from a fixed 4500 K conversion of the
        // value, while mVal comes from the value's place between min and max.
        float[] rgb = ColorTemperatureUtils.kelvinToHsv(4500, value);
        mHue = rgb[0];
        //亮度
        mVal = PercentUtils.valueToPoint(value, min, max);
        mSat = rgb[1];
        mBrightMax = max;
        mBrightMin = min;
        initBrightness();
    }

    /**
     * 控制 色彩
     */
    private void showColor(float[] value, int[] max, int[] min) {
        mHue = value[0];
        // value holds the raw hue, saturation and brightness, while max and min hold only two
        // ranges: index 0 for saturation and index 1 for brightness.
        mSat = PercentUtils.valueToPoint((int) value[1], min[0], max[0]);
        mVal = PercentUtils.valueToPoint((int) value[2], min[1], max[1]);
        mSaturationMax = max[0];
        mSaturationMin = min[0];
        mBrightMax = max[1];
        mBrightMin = min[1];
        initColorBar();
        // initColorBar must run before initSaturation because setSeekBarBack reads bound, which
        // initColorBar sets.
        initSaturation();
        initBrightness();
    }

    /**
     * 控制 色温
     */
    public void showTemp(int value, int max, int min) {
        // Public, so callers can set a new temperature; it updates hue and saturation and rebuilds
        // the temperature bar.
        mTemp = value;
        float[] temps = ColorTemperatureUtils.tempToHSV(mTemp);
        mHue = temps[0];
        mSat = temps[1];
        initTemperature(max, min);
    }

    /**
     * 初始化seekbar背景
     */
    private void setSeekBarBack() {

        // Runs from light gray to the fully saturated current hue, showing saturation from none to
        // full.
        int[] array = new int[]{Color.rgb(240, 240, 240), Color.HSVToColor(new float[]{mHue, 1.0f, 1.0f})};
        GradientDrawable gradientDrawable = new GradientDrawable(GradientDrawable.Orientation.LEFT_RIGHT, array);
        gradientDrawable.setGradientType(GradientDrawable.LINEAR_GRADIENT);
        gradientDrawable.setCornerRadius(mRadius);
        Drawable[] arrayDrawable = new Drawable[]{gradientDrawable, gradientDrawable, gradientDrawable};
        seekSaturation.setProgressDrawable(new LayerDrawable(arrayDrawable));
        seekSaturation.invalidate();
        // The new drawable gets the color bar's bounds so it draws at the right size without
        // waiting for a relayout.
        seekSaturation.getProgressDrawable().setBounds(bound);
    }

    /*
     * 获取 value
     *
     */
    private int getBrightness() {
        // Converts mVal back into the raw brightness range.
        return PercentUtils.pointToValue(mVal, mBrightMin, mBrightMax);
    }
    private int getTemp() {
        return mTemp;
    }
    private float[] getPointHSV() {
        return new float[]{mHue, mSat, mVal};
    }
    private int[] getValueHSV() {
        // The hue is truncated to an int; saturation and brightness are converted back into their
        // raw ranges.
        return new int[]{(int) mHue, PercentUtils.pointToValue(mSat, mSaturationMin, mSaturationMax), PercentUtils.pointToValue(mVal, mBrightMin, mBrightMax)};
    }

    /**
     * 生成颜色数组
     */
    private int[] generateStretchColorArray() {

        int[] array = new int[361];
        // i and y advance together, so entry y holds hue y; entries 0 and 360 are both red.
        for (int i = 0, y = 0; y < 361; y++) {
            array[i] = Color.HSVToColor(new float[]{y, 1.0f, 1.0f});
            i++;
        }
        return array;
    }

    @Override
    public Object getData() {
        // Each call builds a new bean from the current fields, so listeners get a snapshot.
        final ContentTypeLightBackBean backBean = new ContentTypeLightBackBean();
        backBean.setPointHSV(getPointHSV());
        backBean.setValueHSV(getValueHSV());
        backBean.setTemp( getTemp());
        backBean.setBrightness( getBrightness());
        return backBean;
    }

    @Override
    public void onDestroy() {
        // Detaches the layout listener so the view tree stops calling back into this manager after
        // destroy.
        seekBrightness.getViewTreeObserver().removeOnGlobalLayoutListener(mOnBrightSeekBarGlobalLayoutListener);
        super.onDestroy();
    }
}
