/*
 * Segmented bar of up to three text options inflated from one layout. initView reads a background
 * theme color from XML attributes, defaulting to thing_theme_color_b6, tints the rounded
 * background and derives the unselected text color from it. setOperators fills and shows the
 * options, and setMode restyles them so that exactly one looks selected. Taps notify the listener
 * with an index from 0 to 2 and then update the selection, while setCurrentPosition only restyles
 * and does not notify.
 */
package com.calverex.smart.uispecs.component.iviewImpl;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.PorterDuff;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.core.view.ViewCompat;

import com.calverex.smart.theme.ThingTheme;
import com.calverex.smart.uispecs.R;
import com.calverex.smart.uispecs.component.iview.IOperatorView;

import java.util.ArrayList;
import java.util.List;

public class SingleChooseBar extends RelativeLayout implements IOperatorView, View.OnClickListener {
    private Context mContext;
    private TextView tv1;
    private TextView tv2;
    private TextView tv3;
    private View rootView;
    /**
     * Option labels; only the first three are ever shown.
     */
    private List<String> operatos = new ArrayList<>();
    private OnSelectListener mOnSelectListener;
    /**
     * Stays -1 until a tap or a setCurrentPosition call, and while it does no option is styled as
     * selected.
     */
    private int currenytPos = -1;
    private View mRootview;

    public SingleChooseBar(Context context) {
        super(context);
        initView(context, null);
    }

    public SingleChooseBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context, attrs);
    }

    private int selectedTextColor;
    private int unSelectedTextColor;

    private void initView(Context context, AttributeSet attrs) {
        mContext = context;
        mRootview = LayoutInflater.from(mContext).inflate(R.layout.uispecs_layout_single_choose_bar, this);
        mRootview.setBackgroundResource(R.drawable.uispecs_bg_operators_radius8);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.SingleChooseBar);
        // Reads scb_background_theme_color; recycle must follow the last read because the
        // TypedArray is returned to a shared pool.
        int bgColor = a.getColor(R.styleable.SingleChooseBar_scb_background_theme_color, ContextCompat.getColor(context, R.color.thing_theme_color_b6));
        a.recycle();
        // Safe to run before the TextViews are looked up, because it touches only mRootview and
        // the unselected color.
        setBackgroundThemeColor(bgColor);
        tv1 = (TextView) mRootview.findViewById(R.id.tv_1);
        tv2 = (TextView) mRootview.findViewById(R.id.tv_2);
        tv3 = (TextView) mRootview.findViewById(R.id.tv_3);
        tv1.setOnClickListener(this);
        tv2.setOnClickListener(this);
        tv3.setOnClickListener(this);
        selectedTextColor = ContextCompat.getColor(context, R.color.thing_theme_color_m1_n1);//文字颜色选中
        unSelectedTextColor = ThingTheme.INSTANCE.CustomColor(bgColor).getN2();//文字颜色没选中
    }

    private void setSelectMode(TextView tv) {
        tv.setBackgroundResource(R.drawable.uispecs_single_choose_bar_select_bg);
        tv.setTextColor(selectedTextColor);
    }

    private void setUnSelectMode(TextView tv) {
        tv.setBackground(null);
        tv.setTextColor(unSelectedTextColor);
    }


    @Override
    public void setOnSelectListener(OnSelectListener listener) {
        this.mOnSelectListener = listener;
    }

    @Override
    public void setOperators(List<String> operatos) {
        this.operatos = operatos;
        resetView();
    }

    private void resetView() {
        // A null or empty list leaves the previous labels and visibility untouched.
        if (null != operatos && !operatos.isEmpty()) {
            // One label hides tv2 and tv3, two labels hide only tv3, and three or more show all
            // three and ignore entries past index 2; for example, ["Low","High"] shows two
            // options.
            if (operatos.size() == 1) {
                tv1.setText(operatos.get(0));
                tv2.setVisibility(View.GONE);
                tv3.setVisibility(View.GONE);
            } else if (operatos.size() == 2) {
                tv1.setText(operatos.get(0));
                tv2.setText(operatos.get(1));
                tv2.setVisibility(View.VISIBLE);
                tv3.setVisibility(View.GONE);

            } else {
                tv1.setText(operatos.get(0));
                tv2.setText(operatos.get(1));
                tv3.setText(operatos.get(2));
                tv2.setVisibility(View.VISIBLE);
                tv3.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public int getCurrentPosition() {
        return (currenytPos);
    }

    @Override
    public void setCurrentPosition(int pos) {
        setMode(pos);
    }

    @Override
    public void setBackgroundThemeColor(int themeColor) {
        // SRC_IN keeps the drawable's rounded shape but replaces its color with the grey derived
        // from themeColor.
        int backGroundColor = ThingTheme.INSTANCE.greyColor(themeColor);
        ViewCompat.setBackgroundTintList(mRootview, ColorStateList.valueOf(backGroundColor));
        ViewCompat.setBackgroundTintMode(mRootview, PorterDuff.Mode.SRC_IN);
        // Stored for later restyling only; options already shown as unselected keep their old text
        // color until setMode runs again.
        unSelectedTextColor = ThingTheme.INSTANCE.CustomColor(themeColor).getN2();
    }

    @Override
    public void onClick(View v) {
        // The listener hears the index before the views are restyled, so getCurrentPosition called
        // inside onSelect still returns the previous index.
        if (v.getId() == R.id.tv_1) {
            if (null != mOnSelectListener) {
                mOnSelectListener.onSelect(0);
            }
            setMode(0);
        } else if (v.getId() == R.id.tv_2) {
            if (null != mOnSelectListener) {
                mOnSelectListener.onSelect(1);
            }
            setMode(1);
        } else if (v.getId() == R.id.tv_3) {
            if (null != mOnSelectListener) {
                mOnSelectListener.onSelect(2);
            }
            setMode(2);
        }
    }

    private void setMode(int currenytPos) {
        this.currenytPos = currenytPos;
        // Positions outside 0 to 2 are stored but change no styling.
        switch (currenytPos) {
            case 0:
                setSelectMode(tv1);
                setUnSelectMode(tv2);
                setUnSelectMode(tv3);
                break;
            case 1:
                setUnSelectMode(tv1);
                setSelectMode(tv2);
                setUnSelectMode(tv3);
                break;
            case 2:
                setUnSelectMode(tv1);
                setUnSelectMode(tv2);
                setSelectMode(tv3);
                break;
        }
    }
}
