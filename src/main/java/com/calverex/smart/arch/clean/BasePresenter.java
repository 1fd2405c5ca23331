/*
 * Minimal presenter contract with a single no-argument start entry point.
 */
package com.calverex.smart.arch.clean;

public interface BasePresenter {
    void start();
}
