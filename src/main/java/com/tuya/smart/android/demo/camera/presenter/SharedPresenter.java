/*
 * Declares an empty presenter that adds nothing to BasePresenter.
 */
package com.tuya.smart.android.demo.camera.presenter;

import com.calverex.smart.android.mvp.presenter.BasePresenter;

public class SharedPresenter extends BasePresenter {
}
