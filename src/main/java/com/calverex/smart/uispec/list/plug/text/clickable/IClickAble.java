/*
 * The contract a delegate needs for clickable rows: setting the item click listener and getting
 * the operator that binds click listeners to rows.
 */
package com.calverex.smart.uispec.list.plug.text.clickable;

import com.calverex.smart.uispec.list.operate.IOperator;
import com.calverex.smart.uispec.list.plug.text.OnTextItemClickListener;

/**
 * 点击组件的一些公共功能
 */

public interface IClickAble {

    void setOnTextItemClickListener(OnTextItemClickListener item);

    IOperator generateOperator();

}
