/*
 * Contract for per-room list adapters: take filtered data and compute a DiffUtil result between
 * old and new lists.
 */
package com.calverex.stencil.adapter;

import androidx.recyclerview.widget.DiffUtil;

import com.calverex.smart.android.mvp.presenter.BasePresenter;

import java.util.List;

public interface IDevListAdapter<T> {
    void setData(List<T> data);

    DiffUtil.DiffResult calcDiffResult(List<T> oldData, List<T> newData);

    void setPresenter(BasePresenter presenter);
}
