/*
 * Builds the sliders of a light dialog from a ContentTypeLightBean and keeps one HSV colour plus a
 * colour temperature in fields that every slider reads and writes. The constructor picks the
 * sliders by ContentTypeEnum: brightness alone, brightness with temperature, or otherwise hue,
 * saturation and brightness. Each drag updates mHue, mSat, mVal or mTemp and recolours that bar
 * through updateColorFilter. Releasing a slider passes getData's snapshot to a
 * ConfirmReturnListener. Saturation and brightness are held as float points and converted back to
 * the bean's integer ranges in getData.
 */
package com.tuya.smart.uispecs.component.dialog;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.LayerDrawable;
import android.view.View;
import android.widget.RelativeLayout;

import com.calverex.smart.uispecs.component.dialog.bean.ContentTypeEnum;
import com.calverex.smart.uispecs.component.dialog.bean.ContentTypeLightBackBean;
import com.calverex.smart.uispecs.component.dialog.bean.ContentTypeLightBean;
import com.calverex.smart.uispecs.component.progress.ColorSeekBar;
import com.calverex.smart.uispecs.component.util.ColorTemperatureUtils;
import com.calverex.smart.uispecs.component.util.FamilyDialogUtils;
import com.calverex.smart.uispecs.component.util.PercentUtils;

/**
 * 可以显示HSV-》SB，HSV-》SB + temperature
 *
 * get value：get current value,and when type is temperature is return mTemp, other format is temperature is 0
 * get value HSV, when type is temperature is return hsv so, other format is temperature is hsv
 * get point HSV, when type is temperature is return point hsv so, other format is temperature is hsv
 *
 */
public class ContentSbLightManager extends IContentManager {

    private RelativeLayout rlColor;
    private ColorSeekBar seekColor;

    private RelativeLayout rlSaturation;
    private ColorSeekBar seekSaturation;

    private RelativeLayout rlTemp;
    private ColorSeekBar seekTemp;

    private RelativeLayout rlBrightness;
    private ColorSeekBar seekBrightness;

    /**
     * mHue is whatever the hue bar or the temperature conversion gives. mSat and mVal are points
     * converted by PercentUtils from the bean's ranges. The defaults remain for types that never
     * set them.
     */
    private float mHue = 0f;
    private float mSat = 1f;
    private float mVal = 1f;

    /**
     * light max
     **/
    private int mBrightMax = 0;
    /**
     * These limits and the saturation limits stay 0 for types that do not show those sliders, so
     * getValueHSV then converts over a 0..0 range.
     */
    private int mBrightMin = 0;

    private int mSaturationMax = 0;
    private int mSaturationMin = 0;

    /**
     * Only showTemp sets this, so types without a temperature slider report 0.
     */
    private int mTemp = 0;

    /**
     * Captured from the hue bar in initColorBar and reused by setSeekBarBack, so the saturation
     * gradient gets the same bounds. It stays null until initColorBar runs.
     */
    private Rect bound;
    private ContentTypeEnum lightType;
    private ContentTypeLightBean bean;

    private IDialogListener listener;

    public ContentSbLightManager(Context context, ContentTypeEnum lightType,ContentTypeLightBean bean, IDialogListener listener) {
        super(context, R.layout.uipsecs_layout_family_dialog_content_seekbar, null);
        this.bean = bean;
        this.listener = listener;
        this.lightType = lightType;
        initView();
    }

    private void initView() {
        rlColor = mContentView.findViewById(R.id.rl_color);
        seekColor = mContentView.findViewById(R.id.seek_color);

        rlSaturation = mContentView.findViewById(R.id.rl_saturation);
        seekSaturation = mContentView.findViewById(R.id.seek_saturation);

        rlTemp = mContentView.findViewById(R.id.rl_temp);
        seekTemp = mContentView.findViewById(R.id.seek_temp);


        rlBrightness = mContentView.findViewById(R.id.rl_brightness);
        seekBrightness = mContentView.findViewById(R.id.seek_brightness);
        switch (lightType) {
            case TYPE_LIGHT_WHITE_B:
                // For the white types, index 0 of current, max and min holds brightness; index 1
                // holds temperature for TYPE_LIGHT_WHITE_BAT.
                showBrightness(((int) bean.getColorCurrent()[0]), bean.getColorMax()[0], bean.getColorMin()[0]);
                break;
            case TYPE_LIGHT_WHITE_BAT:
                showBrightness(((int) bean.getColorCurrent()[0]), bean.getColorMax()[0], bean.getColorMin()[0]);
                // Runs after showBrightness, so the hue and saturation derived from temperature
                // replace those set from brightness.
                showTemp(((int) bean.getColorCurrent()[1]), bean.getColorMax()[1], bean.getColorMin()[1]);
                break;
            default:
                // Any other type, including coloured lights, gets the hue, saturation and
                // brightness bars.
                showColor(bean.getColorCurrent(), bean.getColorMax(), bean.getColorMin());
                break;
        }
    }


    private void initSaturation() {
        // Paints the saturation track for the current hue before the bar is shown.
        setSeekBarBack();
        rlSaturation.setVisibility(View.VISIBLE);
        // The bar runs from 0 to max minus min, and the minimum is added back when converting. For
        // example, min 10 and max 1000 give a bar of 990, where progress 0 means value 10.
        seekSaturation.setMax(mSaturationMax - mSaturationMin);
        seekSaturation.setProgress(PercentUtils.pointToValue(mSat, 0, mSaturationMax - mSaturationMin));
        seekSaturation.setColorSeekBarListener(new ColorSeekBar.ColorSeekBarListener() {
            @Override
            public void onSeekChange(int progress) {
                mSat = PercentUtils.valueToPoint(progress + mSaturationMin, mSaturationMin, mSaturationMax);
                updateColorFilter(seekSaturation);
            }

            @Override
            public void onSeekStopTouch() {
                // Only a ConfirmReturnListener hears the release; other listener kinds and null
                // get nothing. The data passed is a fresh snapshot of all fields.
                if (listener != null && listener instanceof FamilyDialogUtils.ConfirmReturnListener) {
                    ((FamilyDialogUtils.ConfirmReturnListener) listener).onStop(bean.getPosition(), getData());
                }
            }
        });
    }

    private void initColorBar() {
        rlColor.setVisibility(View.VISIBLE);
        int[] colorArray = generateStretchColorArray();

        // The gradient spans all 361 hues. The same drawable fills all three layers, so background
        // and progress look the same and only the thumb marks the hue.
        GradientDrawable gd = new GradientDrawable(GradientDrawable.Orientation.LEFT_RIGHT, colorArray);
        gd.setGradientType(GradientDrawable.LINEAR_GRADIENT);
        gd.setCornerRadius(50f);

        GradientDrawable[] progressDrawables = {gd, gd, gd};
        Drawable colorDrawable = new LayerDrawable(progressDrawables);
        seekColor.setProgressDrawable(colorDrawable);
        bound = seekColor.getProgressDrawable().getBounds();
        // The hue goes in unchanged as progress, truncated to int; the bar's maximum comes from
        // the layout.
        seekColor.setProgress((int) mHue);
        seekColor.setColorSeekBarListener(new ColorSeekBar.ColorSeekBarListener() {
            @Override
            public void onSeekChange(int progress) {
                mHue = progress;
                // Every hue change repaints the saturation track so its bright end follows the new
                // hue.
                setSeekBarBack();
                updateColorFilter(seekColor);
            }

            @Override
            public void onSeekStopTouch() {
                if (listener != null && listener instanceof FamilyDialogUtils.ConfirmReturnListener) {
                    ((FamilyDialogUtils.ConfirmReturnListener) listener).onStop(bean.getPosition(), getData());
                }
            }
        });
    }

    private void initBrightness() {
        rlBrightness.setVisibility(View.VISIBLE);
        seekBrightness.setMax(mBrightMax - mBrightMin);
        seekBrightness.setProgress(PercentUtils.pointToValue(mVal, 0, mBrightMax - mBrightMin));
        seekBrightness.setColorSeekBarListener(new ColorSeekBar.ColorSeekBarListener() {
            @Override
            public void onSeekChange(int progress) {
                // Progress 0 is pushed back to 1 so brightness never rests at the bottom of the
                // bar. That call skips both the mVal update and the recolour.
                if (progress == 0) {
                    seekBrightness.setProgress(1);
                } else {
                    mVal = PercentUtils.valueToPoint(progress + mBrightMin, mBrightMin, mBrightMax);
                    updateColorFilter(seekBrightness);
                }
            }

            @Override
            public void onSeekStopTouch() {
                if (listener != null && listener instanceof FamilyDialogUtils.ConfirmReturnListener) {
                    ((FamilyDialogUtils.ConfirmReturnListener) listener).onStop(bean.getPosition(), getData());
                }
            }
        });
    }

    private void initTemperature(int max, int min) {
        rlTemp.setVisibility(View.VISIBLE);
        seekTemp.setMax(max - min);
        // For example, min 2700 and max 6500 give a bar of 3800, and mTemp 3700 starts at progress
        // 1000. Dragging reverses this as progress plus min.
        seekTemp.setProgress(mTemp - min);
        seekTemp.setColorSeekBarListener(new ColorSeekBar.ColorSeekBarListener() {
            @Override
            public void onSeekChange(int progress) {
                mTemp = progress + min;
                // Temperature drives only hue and saturation; mVal keeps the brightness.
                float[] hsv = ColorTemperatureUtils.tempToHSV(mTemp);
                mHue = hsv[0];
                mSat = hsv[1];

                updateColorFilter(seekTemp);
            }

            @Override
            public void onSeekStopTouch() {
                if (listener != null && listener instanceof FamilyDialogUtils.ConfirmReturnListener) {
                    ((FamilyDialogUtils.ConfirmReturnListener) listener).onStop(bean.getPosition(), getData());
                }
            }
        });
    }

    private void showBrightness(int currentColor, int max, int min) {
        // Hue and saturation come from kelvinToHsv with a fixed first argument, while mVal is the
        // brightness as a point between min and max.
        float[] hsv = ColorTemperatureUtils.kelvinToHsv(4500, currentColor);
        mHue = hsv[0];
        mVal = PercentUtils.valueToPoint(currentColor, min, max);
        mSat = hsv[1];
        mBrightMax = max;
        mBrightMin = min;
        initBrightness();
    }

    private void showColor(float[] color, int[] max, int[] min) {
        mHue = color[0];
        // color holds hue, saturation and brightness in that order. max and min hold the
        // saturation range at index 0 and the brightness range at index 1, and the hue is used as
        // is.
        mSat = PercentUtils.valueToPoint((int) color[1], min[0], max[0]);
        mVal = PercentUtils.valueToPoint((int) color[2], min[1], max[1]);
        mSaturationMax = max[0];
        mSaturationMin = min[0];
        mBrightMax = max[1];
        mBrightMin = min[1];

        // The order matters: initColorBar sets bound before initSaturation calls setSeekBarBack,
        // which applies it.
        initColorBar();
        initSaturation();
        initBrightness();
    }


    public void showTemp(int colorCurrent, int max, int min) {
        mTemp = colorCurrent;
        float[] hsv = ColorTemperatureUtils.tempToHSV(colorCurrent);
        mHue = hsv[0];
        mSat = hsv[1];
        initTemperature(max, min);
    }

    private void setSeekBarBack() {
        // The track runs from a light grey to the current hue at full saturation and value.
        int[] colorArray = new int[]{0xfff0f0f0, Color.HSVToColor(new float[]{mHue, 1, 1})};

        GradientDrawable gd = new GradientDrawable(GradientDrawable.Orientation.LEFT_RIGHT, colorArray);
        gd.setGradientType(GradientDrawable.LINEAR_GRADIENT);
        gd.setCornerRadius(50f);

        GradientDrawable[] progressDrawables = {gd, gd, gd};
        Drawable colorDrawable = new LayerDrawable(progressDrawables);
        seekSaturation.setProgressDrawable(colorDrawable);
        seekSaturation.invalidate();
        // Bounds are set after swapping in the drawable so the new one draws at the hue bar's
        // size. This needs initColorBar to have run first.
        seekSaturation.getProgressDrawable().setBounds(bound);
    }

    private int[] generateStretchColorArray() {
        // There are 361 entries for hues 0 through 360, so both ends of the gradient are red;
        // index always equals i.
        int[] colorArray = new int[361];
        int index = 0;
        for (int i = 0; i < 361; i++) {
            colorArray[index] = Color.HSVToColor(new float[]{i, 1, 1});
            index++;
        }
        return colorArray;
    }

    /**
     * 避免拖动seekBar的时候颜色太深
     *
     * @param seekBar
     */
    private void updateColorFilter(ColorSeekBar seekBar) {
        seekBar.updateColor(ColorTemperatureUtils.hsvToColor(new float[]{mHue, mSat, ColorTemperatureUtils.vImprovePercent(mVal)}));
    }


    private int getBrightness() {
        // Converts the brightness point back to the bean's integer scale between mBrightMin and
        // mBrightMax.
        return PercentUtils.pointToValue(mVal, mBrightMin, mBrightMax);
    }

    private int getTemp() {
        return mTemp;
    }

    private float[] getPointHSV() {
        return new float[]{mHue, mSat, mVal};
    }

    private int[] getValueHSV() {
        // The hue is truncated to int. Saturation and brightness convert back with the index 0 and
        // index 1 ranges that showColor stored.
        return new int[]{(int) mHue, PercentUtils.pointToValue(mSat, mSaturationMin, mSaturationMax),
                PercentUtils.pointToValue(mVal, mBrightMin, mBrightMax)};
    }


    @Override
    public Object getData() {
        // A new object is built on every call, so each listener call gets its own instance. All
        // four values are filled whatever the type.
        ContentTypeLightBackBean lightBackBean = new ContentTypeLightBackBean();
        lightBackBean.setPointHSV(getPointHSV());
        lightBackBean.setValueHSV(getValueHSV());
        lightBackBean.setTemp(getTemp());
        lightBackBean.setBrightness(getBrightness());
        return lightBackBean;
    }

}
