/*
 * Base for list holders outside RecyclerView: it keeps the row's content view, and each subclass
 * fills that view from one data item in initData.
 */
package com.tuya.smart.android.demo.base.adapter;

import android.view.View;

/**
 * description : 所有（包含基类和继承类）holder的基类
 */
public abstract class ViewHolder<T> {

    protected View contentView;

    public ViewHolder(View contentView) {
        this.contentView = contentView;
    }

    public View getContentView(){
        return contentView;
    }

    /**
     * 传入数据，设置View展示
     */
    public abstract void initData(T data);
}
