/*
 * Builds a stepped seek bar with minus and plus icons and a text readout from a
 * ContentTypeSeekBarBean. initView copies range, step, scale and units from the bean and, for
 * percent types, rescales them to 0..100 or 1..100. The bar's own progress counts step indexes,
 * and getRealProgress turns an index back into an offset from mMin. Every progress change
 * refreshes the fill level, icon tints, the bean's current value and the label. Releasing the
 * thumb or tapping an icon reports getData() to a ConfirmReturnListener through onStop.
 */
package com.calverex.smart.uispecs.component.shortcutview;

import android.content.Context;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.calverex.smart.commonbiz.bean.IDpParseBean;
import com.calverex.smart.theme.ThingTheme;
import com.calverex.smart.uispecs.R;
import com.calverex.smart.uispecs.component.dialog.IDialogListener;
import com.calverex.smart.uispecs.component.dialog.bean.ContentTypeSeekBarBean;
import com.calverex.smart.uispecs.component.progress.ColorSeekBar;
import com.calverex.smart.uispecs.component.util.DisplayUtil;
import com.calverex.smart.uispecs.component.util.FamilyDialogUtils;
import com.calverex.smart.uispecs.component.util.PercentUtils;
import com.calverex.smart.uispecs.component.util.TempUnitTransferUtils;

import java.util.Formatter;
import java.util.Locale;

public class ContentProgressManager extends IShortcutContentManager {


    private static final String DEFAULT_FORMATTER = "%d";

    /**
     * Page position taken from the bean and passed back with every onStop report.
     */
    private int position = -1;

    /**
     * Bean types: 0 keeps raw values, 1 uses the bean's values as percent as they are, and 2 and 3
     * rescale the bean's range to 0..100 or 1..100.
     */
    public static final int PROGRESS_TYPE_NUM = 0;
    public static final int PROGRESS_TYPE_PERCENT = 1;
    public static final int PROGRESS_TYPE_PERCENT_ZERO = 2;
    public static final int PROGRESS_TYPE_PERCENT_ONE = 3;

    /**
     * Only ever PROGRESS_TYPE_NUM or PROGRESS_TYPE_PERCENT, since types 2 and 3 collapse to
     * PERCENT; this drives the dropping of decimals and the % suffix.
     */
    private int progressType = PROGRESS_TYPE_NUM;

    private ImageView ivAdd;
    private ImageView ivDelete;
    private TextView tvDisplay;
    private ColorSeekBar seekbar;
    private IDialogListener listener;

    private int mMax = 0;
    private int mMin = 0;
    private int mStepSize = 1;
    private int mScale = 0;
    private int mCurrent;
    private String mUnit = "";
    private String mTargetUnit = "";

    private final ContentTypeSeekBarBean mBean;

    private Formatter mFormatter;

    private StringBuilder mFormatBuilder;

    private final int mIconNormalColor;

    private final int mIconDisableColor;

    /**
     * Span the bar covers, mMax - mMin; a real progress is an offset in 0..realProgressMax.
     */
    private int realProgressMax = 0;


    /**
     * Whether step indexes count up from mMin (true) or down from mMax (false). It flips at the
     * ends in onProgressChanged, so both ends stay reachable when the span is not a multiple of
     * the step.
     */
    private boolean stepUp = true;

    public ContentProgressManager(Context context, ContentTypeSeekBarBean bean, IDialogListener listener) {
        super(context, R.layout.uipsecs_layout_family_dialog_content_percent_progress, null);
        this.mBean = bean;
        this.listener = listener;
        this.position = mBean.getPosition();
        this.mIconNormalColor = ThingTheme.INSTANCE.B4().getN3();
        this.mIconDisableColor = ThingTheme.INSTANCE.disableColor(mIconNormalColor);
        initView();
    }


    private void initView() {
        ivAdd = mContentView.findViewById(R.id.iv_right);
        ivDelete = mContentView.findViewById(R.id.iv_left);
        tvDisplay = mContentView.findViewById(R.id.tv_display);
        seekbar = mContentView.findViewById(R.id.seek_value);

        //parse data
        mStepSize = mBean.getStep();
        // A step below 1 would break the division in the step maths, so it is raised to 1.
        if (mStepSize < 1) {
            mStepSize = 1;
        }

        mScale = mBean.getScale();
        mTargetUnit = mBean.getTargetUnit();
        mMax = mBean.getMax();
        mMin = mBean.getMin();
        mCurrent = mBean.getCurrent();
        mUnit = mBean.getUnit();
        // Any non-numeric type forces the step to 1. Type 1 keeps the bean's min and max, while 2
        // and 3 replace them with 0..100 or 1..100 and convert the current value into that scale.
        if (mBean.getType() == PROGRESS_TYPE_NUM) {
            progressType = mBean.getType();
        } else {
            //如果是百分比，复原数据
            mStepSize=1;
            progressType = PROGRESS_TYPE_PERCENT;
            if (mBean.getType() == PROGRESS_TYPE_PERCENT_ZERO) {
                mMax = 100;
                mMin = 0;
                mCurrent = PercentUtils.valueToPercent(mBean.getCurrent(), mBean.getMin(), mBean.getMax());

            } else if (mBean.getType() == PROGRESS_TYPE_PERCENT_ONE) {
                mMax = 100;
                mMin = 1;
                mCurrent = PercentUtils.valueToPercentFromOne(mBean.getCurrent(), mBean.getMin(), mBean.getMax());
            }
        }

        realProgressMax=mMax-mMin;

        // The bar counts step indexes, not values: a span of 10 with step 3 gives ceil(10/3) = 4,
        // so indexes run 0..4.
        seekbar.setMax(calculateSeekBarMaxByStep());

        tvDisplay.setText(convertValueToMessage(mCurrent));

        // The fill level and the text width need measured widths, so both are redone on each
        // global layout; the listener is removed on detach.
        mContentView.getViewTreeObserver().addOnGlobalLayoutListener(mOnSeekBarGlobalLayoutListener);


        mContentView.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
            @Override
            public void onViewAttachedToWindow(View v) {

            }

            @Override
            public void onViewDetachedFromWindow(View v) {
                mContentView
                        .getViewTreeObserver()
                        .removeOnGlobalLayoutListener(mOnSeekBarGlobalLayoutListener);
            }
        });

        seekbar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // The offset is computed with the old direction, then the direction flips once an
                // end is reached.
                int realProgress=getRealProgress(progress);
                if (realProgress==realProgressMax) {
                    stepUp=false;
                } else if (realProgress == 0) {
                    stepUp=true;
                }
                handleProgressDrawableStyle();
                handleAddAndDeleteIconStyle(realProgress);
                // The bean gets the value in its own units; currentObject is set only when that
                // value differs from getFirst() and is otherwise cleared to null.
                mBean.setCurrent((Integer) getData());
                if (mBean.getFirst() != (int) getData()) {
                    mBean.setCurrentObject(getData());
                } else {
                    mBean.setCurrentObject(null);
                }
                // The label shows offset plus mMin, which is the percent in percent modes, not the
                // value converted back for the bean.
                tvDisplay.setText(convertValueToMessage(realProgress + mMin));
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                // Only a ConfirmReturnListener hears about the final value; other listeners get
                // nothing.
                if (null != listener && listener instanceof FamilyDialogUtils.ConfirmReturnListener) {
                    ((FamilyDialogUtils.ConfirmReturnListener) listener).onStop(position, getData());
                }
            }
        });
        // The current value becomes a step index rounded up, and with stepUp true it maps back to
        // a multiple of the step: 5 with step 3 shows as 6.
        seekbar.setProgress(calculateSeekBarProgressByStep(mCurrent - mMin));

        ivAdd.setVisibility(View.VISIBLE);
        ivDelete.setVisibility(View.VISIBLE);
        // Custom icons need at least two ids: index 0 for the left (minus) icon and index 1 for
        // the right (plus) icon.
        if (mBean.getIconResourceId() != null && mBean.getIconResourceId().length > 1) {
            ivAdd.setImageResource(mBean.getIconResourceId()[1]);
            ivDelete.setImageResource(mBean.getIconResourceId()[0]);
        }
        ivAdd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Moves one step index. SeekBar clamps progress to 0..max, so a tap at an end
                // changes nothing but still reports onStop.
                seekbar.setProgress(seekbar.getProgress() + 1);
                if (null != listener && listener instanceof FamilyDialogUtils.ConfirmReturnListener) {
                    ((FamilyDialogUtils.ConfirmReturnListener) listener).onStop(position, getData());
                }

            }
        });
        ivDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                seekbar.setProgress(seekbar.getProgress() - 1);
                if (null != listener && listener instanceof FamilyDialogUtils.ConfirmReturnListener) {
                    ((FamilyDialogUtils.ConfirmReturnListener) listener).onStop(position, getData());
                }
            }
        });

    }

    /**
     * Counting up, the offset is index×step capped at the span; counting down, it is the span
     * minus the remaining steps×step, floored at 0. With span 10, step 3 and max index 4, up gives
     * 0,3,6,9,10 and down gives 0,1,4,7,10.
     */
    private int getRealProgress(int progress) {
        int realProgress=0;
            if (stepUp) {
                realProgress = progress * mStepSize;
                if (realProgress>realProgressMax) {
                    realProgress=realProgressMax;
                }
            } else {
                realProgress = realProgressMax - (seekbar.getMax()-progress)*mStepSize;
                if (realProgress<0) {
                    realProgress=0;
                }
            }


        return realProgress;
    }


    /**
     * Ceiling of span/step; with step 1 it is the span itself.
     */
    private int calculateSeekBarMaxByStep() {
        if (mStepSize < 1) {
            mStepSize = 1;
        }
        if (mStepSize == 1) {
            return realProgressMax;
        }
        int sMax = realProgressMax / mStepSize + (realProgressMax % mStepSize == 0 ? 0 : 1);
        return sMax;
    }

    /**
     * Ceiling of offset/step, the inverse of counting up in getRealProgress.
     */
    private int calculateSeekBarProgressByStep(int progress) {
        int seekBarProgress = progress / mStepSize + (progress % mStepSize == 0 ? 0 : 1);
        return seekBarProgress;
    }

    /**
     * Expects a LayerDrawable with a layer at index 1. Its level (0..10000) also covers the
     * thumb's share of the track at the low end: with a 40px thumb on a 400px track at half, the
     * level is 5000 + 1000×0.5 = 5500, and at full it is 10000.
     */
    private void handleProgressDrawableStyle() {
        int max = seekbar.getMax();
        int progress = seekbar.getProgress();
        LayerDrawable drawable = (LayerDrawable) seekbar.getProgressDrawable();
        Drawable d = drawable.getDrawable(1);
        float fraction = progress * 1.0f / max;
        int seekbarWidth = seekbar.getWidth() - seekbar.getPaddingLeft() - seekbar.getPaddingRight();
        float thumbWidth = (seekbar.getThumb().getIntrinsicWidth() - seekbar.getThumbOffset() * 2) * 1.0f;
        float thumbFraction = thumbWidth / seekbarWidth;
        int level = Math.round(fraction * 10000 + thumbFraction * 10000 * (1.0f - fraction));
        d.setLevel(level);
    }

    private final ViewTreeObserver.OnGlobalLayoutListener mOnSeekBarGlobalLayoutListener =
            new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    handleProgressDrawableStyle();
                    // The label may be as wide as the content view less 126dp.
                    int tvDisplayWidth = mContentView.getWidth() - DisplayUtil.dp2px(mContentView.getContext(), 126.0f);
                    tvDisplay.setMaxWidth(tvDisplayWidth);
                }
            };

    /**
     * At 0 only the minus icon is dimmed, and at the top only the plus icon; the other icon keeps
     * whatever tint it already had.
     */
    private void handleAddAndDeleteIconStyle(int progress) {
        if (progress == 0) {
            ivDelete.setColorFilter(mIconDisableColor, PorterDuff.Mode.SRC_IN);
        } else if (progress == (mMax - mMin)) {
            ivAdd.setColorFilter(mIconDisableColor, PorterDuff.Mode.SRC_IN);
        } else {
            ivDelete.setColorFilter(mIconNormalColor, PorterDuff.Mode.SRC_IN);
            ivAdd.setColorFilter(mIconNormalColor, PorterDuff.Mode.SRC_IN);
        }
    }


    /**
     * Takes an absolute value (offset plus mMin), not an offset.
     */
    private String convertValueToMessage(int progress) {
        String formatter;
        String content;

        // With an option list, the value itself is the list index, read as 0 when negative, and
        // the number formatting below is skipped.
        if (mBean.getOptionList() != null && !mBean.getOptionList().isEmpty()) {
            if (progress < 0) progress = 0;
            if(!TextUtils.isEmpty(mUnit)){
                return mBean.getOptionList().get(progress).toString() + mUnit;
            } else {
                return mBean.getOptionList().get(progress).toString();
            }
        }

        // Percent mode drops decimals for good, because mScale itself is overwritten.
        if (PROGRESS_TYPE_PERCENT == progressType) {
            mScale = 0;
        }

        if (mScale == 0) {
            formatter = DEFAULT_FORMATTER;
        } else {
            formatter = "%." + mScale + "f";

        }
        // Reuse the formatter while the default locale is unchanged
        if (mFormatter == null || !mFormatter.locale().equals(Locale.getDefault())) {
            // The capacity guess is the pattern length plus the digit count of mMax.
            int textLength = formatter.length() + String.valueOf(mMax).length();
            if (mFormatBuilder == null) {
                mFormatBuilder = new StringBuilder(textLength);
            } else {
                mFormatBuilder.ensureCapacity(textLength);
            }
            mFormatter = new Formatter(mFormatBuilder, Locale.getDefault());
        } else {
            mFormatBuilder.setLength(0); // Clear builder between calls
        }

        if (mScale == 0) {
            content = mFormatter.format(formatter, progress).toString();
        } else {
            content = mFormatter.format(formatter, PercentUtils.subZeroAndDot(progress, mScale)).toString();
        }
        // Percent mode appends % and ignores mUnit.
        if (PROGRESS_TYPE_PERCENT == progressType) {
            content = content + "%";
        } else if(mUnit != null && !TextUtils.isEmpty(mUnit)){
            content = content + mUnit;
        }

        // A target unit replaces everything built above with the converted value followed by the
        // target unit.
        if(!TextUtils.isEmpty(mTargetUnit)){
            content = TempUnitTransferUtils.showOriginToTransfer(mUnit, mTargetUnit, "" + progress, mScale) + mTargetUnit;
        }
        return content;
    }

    @Override
    public Object getData() {
        // Offset plus mMin is the shown value. Types 2 and 3 convert it back to the bean's range,
        // while type 1 returns the percent as it is.
        int mangnitute = getRealProgress(seekbar.getProgress()) + mMin;
        if (mBean.getType() == PROGRESS_TYPE_PERCENT_ZERO) {
            mangnitute = PercentUtils.percentToValue(mangnitute, mBean.getMin(), mBean.getMax());
        } else if (mBean.getType() == PROGRESS_TYPE_PERCENT_ONE) {
            mangnitute = PercentUtils.percentToValueFromOne(mangnitute, mBean.getMin(), mBean.getMax());
        }
        return mangnitute;
    }

    @Override
    public void setData(Object object, IDpParseBean fBean) {
        // Non-Integer input is ignored. The bean's current value is overwritten with the raw value
        // before it is turned into a percent.
        if (object instanceof Integer) {
            mCurrent = (int) object;
            mBean.setCurrent(mCurrent);
            if (mBean.getType() == PROGRESS_TYPE_NUM) {
                progressType = mBean.getType();
            } else {
                progressType = PROGRESS_TYPE_PERCENT; //只有是数字是0，其它都是百分比;
                if (mBean.getType() == PROGRESS_TYPE_PERCENT_ZERO) {
                    mCurrent = PercentUtils.valueToPercent(mBean.getCurrent(), mBean.getMin(), mBean.getMax());
                } else if (mBean.getType() == PROGRESS_TYPE_PERCENT_ONE) {
                    mCurrent = PercentUtils.valueToPercentFromOne(mBean.getCurrent(), mBean.getMin(), mBean.getMax());
                }
            }
            // The position is rounded up, so it is mapped back counting up from mMin.
            stepUp = true;
            seekbar.setProgress(calculateSeekBarProgressByStep(mCurrent - mMin));
        }
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
    }
}
