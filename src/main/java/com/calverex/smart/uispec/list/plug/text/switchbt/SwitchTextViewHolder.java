/*
 * Holds the title and switch of one switch row and brings the switch in line with a SwitchTextBean
 * on each update. The switch carries the bean as its tag for the delegate's shared listener. The
 * listener is held here so it can be detached while update changes the switch from code.
 */
package com.calverex.smart.uispec.list.plug.text.switchbt;

import android.view.View;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.calverex.smart.uispec.list.plug.text.AbsTextViewHolder;
import com.calverex.smart.uispecs.R;
import com.calverex.smart.uispecs.component.SwitchButton;

/**
 * <p>Description: 开关 <p>
 */
public class SwitchTextViewHolder extends AbsTextViewHolder<SwitchTextBean> {

    private final TextView titleView;
    private final SwitchButton sSb;
    /**
     * Kept so update can detach and reattach the listener around state changes made from code.
     */
    private CompoundButton.OnCheckedChangeListener switchListener;


    public SwitchTextViewHolder(View itemView) {
        super(itemView);
        titleView = itemView.findViewById(R.id.menu_list_title);
        sSb = itemView.findViewById(R.id.sb_subtitle);
    }

    public void updateSwitchListener(CompoundButton.OnCheckedChangeListener listener) {
        switchListener = listener;
        sSb.setOnCheckedChangeListener(listener);
    }

    @Override
    public void update(SwitchTextBean bean) {
        super.update(bean);
        sSb.setTag(bean);
        titleView.setText(bean.getText());
        // Detaching first stops the bean-driven state change from being reported back to the
        // listener as if the user had toggled it.
        sSb.setOnCheckedChangeListener(null);
        // The switch is set only when its state differs from the bean, so a switch that already
        // matches is left alone.
        if (bean.isOpen()) {
            if (!sSb.isChecked()) {
                sSb.setCheckedImmediately(bean.isOpen());
            }
        } else {
            if (sSb.isChecked()) {
                sSb.setCheckedImmediately(bean.isOpen());
            }
        }
        // Reattaches the listener last given to updateSwitchListener; until one is given it is
        // null and the switch reports nothing.
        sSb.setOnCheckedChangeListener(switchListener);
    }

    public TextView getTitleView() {
        return titleView;
    }

    public SwitchButton getsSb() {
        return sSb;
    }
}
