/*
 * A one-method lifecycle contract that every model implements; BaseModel leaves it abstract.
 */
package com.calverex.smart.android.mvp.model;

/**
 * A model of the MVP layer; it releases its requests and listeners in onDestroy.
 */
public interface IModel {
    void onDestroy();
}
