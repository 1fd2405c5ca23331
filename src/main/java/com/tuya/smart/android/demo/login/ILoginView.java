/*
 * Lets a presenter push the picked country's name and calling code to a login screen.
 */
package com.tuya.smart.android.demo.login;

import com.calverex.smart.android.mvp.view.IView;

/**
 * A screen that asks for an account with a country: it shows the chosen country and calling code.
 */
public interface ILoginView extends IView {
    void setCountry(String name, String code);
}
