/*
 * Hook that attaches listeners to a row's ViewHolder each time the row is bound.
 */
package com.calverex.smart.uispec.list.operate;

import androidx.recyclerview.widget.RecyclerView;

public interface IOperator<V extends RecyclerView.ViewHolder> {

    void listenerBind(V holder);

}
