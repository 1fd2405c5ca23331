/*
 * View contract typed by its presenter, so each view receives exactly its own presenter kind.
 */
package com.calverex.smart.arch.clean;

public interface BaseView<T extends BasePresenter> {
    void setPresenter(T presenter);
}
