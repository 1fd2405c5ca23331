/*
 * Renders SwitchTextBean items as a title row with a switch and turns switch toggles into
 * OnSwitchListener callbacks. Every row shares one checked-change listener, which the operator
 * hands to each holder when listeners are bound. When it fires, it reads the row's bean from the
 * switch's tag, stores the new state and the button on the bean, and then calls the outside
 * listener if one is set. SwitchTextViewHolder.update sets that tag, so a row must be updated
 * before its switch is toggled.
 */
package com.calverex.smart.uispec.list.plug.text.switchbt;

import android.content.Context;
import android.view.View;
import android.widget.CompoundButton;

import com.calverex.smart.uispec.list.bean.IUIItemBean;
import com.calverex.smart.uispec.list.delegate.BaseUIDelegate;
import com.calverex.smart.uispec.list.operate.IOperator;
import com.calverex.smart.uispecs.R;

public class SwitchTextUIDelegate extends BaseUIDelegate<SwitchTextBean, SwitchTextViewHolder> {

    /**
     * listenerBind reads mSwitchListener when it is called, not when this field is initialised, so
     * that field being declared later causes no problem.
     */
    private IOperator mOperator = new IOperator<SwitchTextViewHolder>() {
        @Override
        public void listenerBind(SwitchTextViewHolder holder) {
            if (null != mSwitchListener) {
                holder.updateSwitchListener(mSwitchListener);
            }
        }
    };

    private OnSwitchListener mOnSwitchListener = null;
    private CompoundButton.OnCheckedChangeListener mSwitchListener = new CompoundButton.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
            // The tag holds the bean from the holder's last update, so the toggled row's current
            // bean is found even after the row is recycled.
            SwitchTextBean sb = (SwitchTextBean)compoundButton.getTag();
            sb.setOpen(isChecked);
            sb.setmButton(compoundButton);
            // The bean is updated even when no outside listener is set, so its state keeps
            // matching the switch.
            if (null != mOnSwitchListener) {
                mOnSwitchListener.onSwitchChanged(sb);
            }
        }
    };

    /**
     * The shared listener reads this field on every toggle, so a listener set later also applies
     * to rows that are already bound.
     */
    public void setOnSwitchListener(OnSwitchListener listener) {
        mOnSwitchListener = listener;
    }

    public SwitchTextUIDelegate(Context context) {
        super(context);
    }

    @Override
    protected boolean isUIItemBeanYouT(IUIItemBean uiItemBean) {
        return uiItemBean instanceof SwitchTextBean;
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.baselist_delegate_text_switch;
    }

    @Override
    protected SwitchTextViewHolder generateViewHolder(View itemView) {
        return new SwitchTextViewHolder(itemView);
    }

    @Override
    protected void updateViewHolder(SwitchTextViewHolder holder, SwitchTextBean data) {
        holder.update(data);
    }

    @Override
    protected IOperator generateOperator() {
        return mOperator;
    }
}
