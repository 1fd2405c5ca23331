/*
 * Duration picker built from hour, minute and second NumberPicker columns that exchanges values as
 * a total of seconds through TimeTransferUtils. setMaxValue splits the maximum into hours, minutes
 * and seconds, caps the hour column, and installs change listeners that shrink the minute and
 * second columns only while the selection sits on the maximum hour and minute. setCurrentValue
 * reads the stored maximum, so setMaxValue should be called first. HM mode hides the seconds
 * column and zeroes it.
 */
package com.calverex.smart.uispecs.component.iviewImpl;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;

import com.calverex.smart.uispecs.R;
import com.calverex.smart.uispecs.component.NumberPicker;
import com.calverex.smart.uispecs.component.iview.IValueView;
import com.calverex.smart.uispecs.component.iview.UIFormatter;
import com.calverex.smart.uispecs.component.util.TimeTransferUtils;

import java.util.Locale;

public class TimeNumberPicker extends RelativeLayout implements IValueView {
    public static final int HMS = 0;
    public static final int HM = 1;
    private Context mContext;
    private NumberPicker mNp_hour;
    private NumberPicker mNp_minute;
    private View mRl_second;
    private NumberPicker mNp_second;
    private int mType;
    private UIFormatter mFormatter;
    /**
     * Maximum in seconds; it stays 0 until setMaxValue is called.
     */
    private int max = 0;

    public TimeNumberPicker(Context context) {
        super(context);
        initView(context, null);
    }

    public TimeNumberPicker(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context, attrs);
    }

    private void initView(Context context, AttributeSet attrs) {
        mContext = context;
        LayoutInflater.from(mContext).inflate(R.layout.uispecs_layout_np_choose_timer, this);
        mNp_hour = (NumberPicker) findViewById(R.id.np_hour);
        mNp_minute = (NumberPicker) findViewById(R.id.np_minute);
        mRl_second = findViewById(R.id.rl_second);
        mNp_second = (NumberPicker) findViewById(R.id.np_second);
        mNp_hour.setFormatter(new NumberPicker.Formatter() {
            @Override
            public String format(int value) {
                // Pads to two digits, so 5 shows as "05"; Locale.US keeps Latin digits whatever
                // the device locale.
                return String.format(Locale.US, "%02d", value);
            }
        });
        mNp_minute.setFormatter(new NumberPicker.Formatter() {
            @Override
            public String format(int value) {
                return String.format(Locale.US, "%02d", value);
            }
        });
        mNp_second.setFormatter(new NumberPicker.Formatter() {
            @Override
            public String format(int value) {
                return String.format(Locale.US, "%02d", value);
            }
        });
    }

    public void setTimeType(int type) {
        mType = type;
        if (type == HM) {
            mRl_second.setVisibility(GONE);
            // Zeroing matters because getCurrentValue still reads the hidden seconds column.
            mNp_second.setValue(0);//秒归零
        }
    }

    /**
     * @param value 秒
     */
    @Override
    public void setCurrentValue(final int value) {
        final int[] hms = TimeTransferUtils.sToHms(value);
        final int[] maxHms = TimeTransferUtils.sToHms(max);
        //当前小时等于最大小时时 在下次布局后收紧分、秒列的最大值
        if(hms[0] == maxHms[0]){
            // The listener removes itself so it runs only once. For example, with a max of 1:02:05
            // and a value on hour 1 and minute 2, minutes cap at 2 and seconds at 5, while minute
            // 1 leaves seconds up to 59.
            addOnLayoutChangeListener(new OnLayoutChangeListener() {
                @Override
                public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
                    mNp_minute.setMaxValue(maxHms[1]);
                    mNp_second.setMaxValue(hms[1] == maxHms[1] ? maxHms[2] : 59);
                    removeOnLayoutChangeListener(this);
                }
            });
        }

        mNp_hour.setValue(hms[0]);
        mNp_minute.setValue(hms[1]);
        mNp_second.setValue(hms[2]);
    }

    /**
     * @return 秒
     */
    @Override
    public int getCurrentValue() {
        // Recombines the three column values, so in HM mode the result is a whole number of
        // minutes.
        return TimeTransferUtils.hmsToS(new int[]{mNp_hour.getValue(), mNp_minute.getValue(), mNp_second.getValue()});
    }

    @Override
    public String getFormatString() {
        if (null != mFormatter) {
            // The formatter receives the total seconds as a decimal string, not hh:mm:ss text.
            return mFormatter.format(String.valueOf(getCurrentValue()));
        } else {
            return String.valueOf(getCurrentValue());
        }
    }

    @Override
    public void setMinValue(int min) {
        // Every column floor is fixed at 0, and the min argument is not used.
        mNp_hour.setMinValue(0);
        mNp_minute.setMinValue(0);
        mNp_second.setMinValue(0);
    }

    /**
     * 根据max hh:mm:ss的时分秒值(单位秒) 调整时分秒列的最大值
     */
    @Override
    public void setMaxValue(int max) {
        this.max = max;
        final int [] hms = TimeTransferUtils.sToHms(max);
        mNp_hour.setMaxValue(hms[0]);
        // Minutes and seconds start with a cap of 59 and shrink only through the listeners below.
        mNp_minute.setMaxValue(59);
        mNp_second.setMaxValue(59);

        mNp_hour.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                // Uses the hms captured in this call, so a later setMaxValue replaces both
                // listeners with new bounds.
                if (newVal == hms[0]) {
                    mNp_minute.setMaxValue(hms[1]);
                    // Seconds are capped only if the minute already sits on the maximum minute;
                    // otherwise they keep their current cap.
                    if (mNp_minute.getValue() == hms[1]) {
                        mNp_second.setMaxValue(hms[2]);
                    }
                } else {
                    mNp_minute.setMaxValue(59);
                    mNp_second.setMaxValue(59);
                }
            }
        });
        mNp_minute.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                // Both the hour and the new minute must equal the maximum for the seconds cap to
                // apply; for example, with a max of 2:30:10, 2:30 allows up to 10 seconds while
                // 1:30 allows 59.
                if (mNp_hour.getValue() == hms[0] && newVal == hms[1]) {
                    mNp_second.setMaxValue(hms[2]);
                } else {
                    mNp_second.setMaxValue(59);
                }
            }
        });
    }

    @Override
    public void setStep(int step) {

    }

    @Override
    public void setFormatter(UIFormatter formatter) {
        mFormatter = formatter;
    }

    @Override
    public void setOnChangeListener(OnChangeListener listener) {

    }
}
