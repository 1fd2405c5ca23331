package com.calverex.smart.android.mvp.view;

/**
 * A view of the MVP layer.
 */
public interface IView {
}
