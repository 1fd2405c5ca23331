/*
 * View holder that binds a ButtonTextBean to a row: it finds the button view once and sets its
 * text on each update.
 */
package com.calverex.smart.uispec.list.plug.text.button;

import android.view.View;
import android.widget.TextView;

import com.calverex.smart.uispec.list.plug.text.AbsTextViewHolder;
import com.calverex.smart.uispecs.R;

/**
 * Shows a ButtonTextBean's text on the row's button.
 */
public class ButtonTextViewHolder extends AbsTextViewHolder<ButtonTextBean> {
    private final TextView buttonView;

    public ButtonTextViewHolder(View itemView) {
        super(itemView);
        buttonView = itemView.findViewById(R.id.menu_list_title);
    }

    @Override
    public void update(ButtonTextBean bean) {
        // Keeps the parent's binding before setting the button's own text.
        super.update(bean);
        buttonView.setText(bean.getText());
    }

}
