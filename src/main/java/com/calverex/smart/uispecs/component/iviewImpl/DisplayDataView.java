/*
 * Compound view that inflates a display layout, shows a value string in a bold condensed font
 * loaded from assets, and turns taps on its left and right regions into calls on one
 * OnLRClickListener. setCurrentValue runs the text through the formatter when one is set, so
 * setFormatter must come first for a value to be formatted. getFormatString then returns that
 * displayed text.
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
import com.calverex.smart.uispecs.component.iview.IDisplayView;
import com.calverex.smart.uispecs.component.iview.UIFormatter;

public class DisplayDataView extends LinearLayout implements IDisplayView {
    private Context mContext;
    private TextView mTv_display;
    private UIFormatter mFormatter;
    private OnLRClickListener mListener;

    public DisplayDataView(Context context) {
        super(context);
        initView(context, null);
    }

    public DisplayDataView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context, attrs);
    }

    private void initView(Context context, AttributeSet attrs) {
        mContext = context;
        // Inflated with this view as parent, so the layout's children attach directly and the
        // findViewById calls below can reach them.
        LayoutInflater.from(mContext).inflate(R.layout.uispecs_layout_display_data, this);
        mTv_display = (TextView) findViewById(R.id.tv_display);
        View rl_left = findViewById(R.id.rl_left);
        View rl_right = findViewById(R.id.rl_right);
        rl_left.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Taps before a listener is set, or after it is set to null, are ignored.
                if (null != mListener) {
                    mListener.onLeftClick();
                }
            }
        });
        rl_right.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (null != mListener) {
                    mListener.onRightClick();
                }
            }
        });
        // The typeface is loaded from assets on every construction, and createFromAsset throws at
        // construction time if the file is absent.
        Typeface font2 = Typeface.createFromAsset(getContext().getAssets(), "fonts/UispecsSansCondensed-Bold.ttf");
        mTv_display.setTypeface(font2);
    }


    @Override
    public void setCurrentValue(String value) {
        if (null != mFormatter) {
            value = mFormatter.format(value);
        }
        mTv_display.setText(value);
    }

    @Override
    public void setFormatter(UIFormatter formatter) {
        mFormatter = formatter;
    }

    @Override
    public void setOnLRClickListener(OnLRClickListener listener) {
        this.mListener = listener;
    }

    @Override
    public String getFormatString() {
        return mTv_display.getText().toString();
    }

}
