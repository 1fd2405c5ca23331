/*
 * Home-list model contract: HomeManager's operations plus one teardown hook.
 */
package com.calverex.sdk.home;

/**
 * The model of the account's home list that HomePresenter drives: the HomeManager calls, and a
 * teardown that releases its requests.
 */
public interface IHomeModel extends HomeManager {
    void onDestroy();
}
