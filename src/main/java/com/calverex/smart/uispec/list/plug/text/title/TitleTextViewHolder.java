/*
 * Shows a text bean's text in a row whose root view is itself the TextView; the constructor's cast
 * fails for any other root view.
 */
package com.calverex.smart.uispec.list.plug.text.title;

import android.view.View;
import android.widget.TextView;

import com.calverex.smart.uispec.list.plug.text.AbsTextViewHolder;
import com.calverex.smart.uispec.list.plug.text.TextBean;

public class TitleTextViewHolder extends AbsTextViewHolder {

    private TextView textView;
    public TitleTextViewHolder(View itemView) {
        super(itemView);
        textView = (TextView)itemView;
    }

    @Override
    public void update(TextBean bean) {
        super.update(bean);
        textView.setText(bean.getText());
    }
}
