/*
 * Wraps three seek bars from one layout, for a plain number, brightness and temperature, and shows
 * one at a time. setSeekType picks the visible bar and stores it as mCurrentSeekBar. Every value,
 * range, color, listener and unit setter then acts only on that bar, so the type must be chosen
 * before configuring, and switching later leaves earlier settings on the now hidden bar. The left
 * and right range labels are formatted with mFormatter when one is set.
 */
package com.calverex.smart.uispecs.component.iviewImpl;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.calverex.smart.uispecs.R;
import com.calverex.smart.uispecs.component.SeekBar;
import com.calverex.smart.uispecs.component.iview.IValueView;
import com.calverex.smart.uispecs.component.iview.UIFormatter;

public class DragSeekBar extends LinearLayout implements IValueView {
    /**
     * Type codes accepted by setSeekType; the constructor starts with SEEKTYPE_COMMON.
     */
    public static final int SEEKTYPE_COMMON = 0;
    public static final int SEEKTYPE_BRIGHT = 1;
    public static final int SEEKTYPE_TEMP = 2;
    private Context mContext;
    private View mRl_temp;
    private SeekBar mSeek_temp;
    private View mRl_brightness;
    private SeekBar mSeek_brightness;
    private View mRl_num;
    private SeekBar mSeek_num;
    private TextView mTv_num_left;
    private TextView mTv_num_right;
    /**
     * The bar that every delegating method below targets; only setSeekType reassigns it.
     */
    private SeekBar mCurrentSeekBar;
    private UIFormatter mFormatter;

    public DragSeekBar(Context context) {
        super(context);
        initView(context, null);
    }

    public DragSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context, attrs);
    }

    private void initView(Context context, AttributeSet attrs) {
        mContext = context;
        LayoutInflater.from(mContext).inflate(R.layout.uispecs_layout_ln_seekbar, this);
        mRl_temp = findViewById(R.id.rl_temp);
        mSeek_temp = (SeekBar) findViewById(R.id.seek_temp);
        mRl_brightness = findViewById(R.id.rl_brightness);
        mSeek_brightness = (SeekBar) findViewById(R.id.seek_brightness);
        mRl_num = findViewById(R.id.rl_num);
        mSeek_num = (SeekBar) findViewById(R.id.seek_num);

        mTv_num_left = (TextView) findViewById(R.id.tv_num_left);
        mTv_num_right = (TextView) findViewById(R.id.tv_num_right);

        Typeface font2 = Typeface.createFromAsset(getContext().getAssets(), "fonts/UispecsSansCondensed-Bold.ttf");
        mTv_num_left.setTypeface(font2);
        mTv_num_right.setTypeface(font2);
        // Makes mCurrentSeekBar non-null before any setter can run, since most setters use it
        // without a null check.
        setSeekType(SEEKTYPE_COMMON);
    }

    public void setSeekType(int type) {
        // For each of the three known codes, one row becomes VISIBLE and the other two GONE, so
        // the hidden rows take no layout space.
        switch (type) {
            case SEEKTYPE_COMMON:
                mCurrentSeekBar = mSeek_num;
                mRl_brightness.setVisibility(GONE);
                mRl_temp.setVisibility(GONE);
                mRl_num.setVisibility(VISIBLE);
                break;
            case SEEKTYPE_BRIGHT:
                mCurrentSeekBar = mSeek_brightness;
                mRl_brightness.setVisibility(VISIBLE);
                mRl_temp.setVisibility(GONE);
                mRl_num.setVisibility(GONE);
                break;
            case SEEKTYPE_TEMP:
                mCurrentSeekBar = mSeek_temp;
                mRl_temp.setVisibility(VISIBLE);
                mRl_num.setVisibility(GONE);
                mRl_brightness.setVisibility(GONE);
                break;
        }
        // Each switch resets the progress type to 0, which undoes an earlier isPercent(true).
        mCurrentSeekBar.setProgressType(0);
    }

    public void setThumbColor(int thumbColor, int indicatorColor) {
        if (null != mCurrentSeekBar) {
            mCurrentSeekBar.setThumbColor(thumbColor, indicatorColor);
        }
    }

    public void setIndicatorTextColor(int color){
        if (null != mCurrentSeekBar) {
            mCurrentSeekBar.setIndicatorTextColor(color);
        }
    }

    public void setTrackColor(int color) {
        if (null != mCurrentSeekBar) {
            mCurrentSeekBar.setTrackColor(color);
        }
    }

    public void isPercent(boolean isPercent) {
        // Only true changes anything; passing false does not reset a progress type that is already
        // 1.
        if (isPercent) {
            mCurrentSeekBar.setProgressType(1);
        }
    }

    @Override
    public void setCurrentValue(int value) {
        mCurrentSeekBar.setProgress(value);
    }

    public void showFloater() {
        mCurrentSeekBar.showFloater();
    }

    public void hideFloater() {
        mCurrentSeekBar.hideFloater();
    }


    @Override
    public int getCurrentValue() {
        return mCurrentSeekBar.getProgress();
    }

    @Override
    public String getFormatString() {
        return getFormatString(mCurrentSeekBar.getProgress());
    }

    private String getFormatString(int value) {
        // For example, with a formatter set, a progress of 40 becomes mFormatter.format("40");
        // with no formatter it stays "40".
        String result = String.valueOf(value);
        if (null != mFormatter) {
            result = mFormatter.format(result);
        }
        return result;
    }

    @Override
    public void setMinValue(int value) {
        // The label text uses the current formatter, so call setFormatter before setMinValue and
        // setMaxValue or the labels show the raw number.
        mCurrentSeekBar.setMin(value);
        mTv_num_left.setText(getFormatString(value));
    }

    @Override
    public void setMaxValue(int value) {
        mCurrentSeekBar.setMax(value);
        mTv_num_right.setText(getFormatString(value));
    }

    @Override
    public void setStep(int value) {
        mCurrentSeekBar.setStep(value);
    }

    @Override
    public void setOnChangeListener(final OnChangeListener listener) {
        // Attached to the current bar only; calling setSeekType afterwards leaves the newly chosen
        // bar without this listener.
        mCurrentSeekBar.setOnProgressChangeListener(new SeekBar.OnProgressChangeListener() {
            @Override
            public void onProgressChanged(SeekBar view, int progress, boolean fromUser) {
                // Forwards every progress change whether or not the user caused it, since fromUser
                // is dropped; the listener must be non-null or the first change throws.
                listener.onChange(progress);
            }

            @Override
            public void onStartTrackingTouch(SeekBar view) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar view) {

            }
        });
    }

    @Override
    public void setFormatter(UIFormatter formatter) {
        // Affects only strings built after this call; range labels already set keep their old
        // text.
        mFormatter = formatter;

    }

    public void setScale(int scale) {
        mCurrentSeekBar.setScale(scale);
    }

    public void setUnit(String unit) {
        mCurrentSeekBar.setUnit(unit);
    }

    public void setTargetUinit(String targetUinit) {
        mCurrentSeekBar.setTargetUnit(targetUinit);
    }

}
