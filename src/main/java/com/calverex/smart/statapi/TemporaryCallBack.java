package com.calverex.smart.statapi;

/**
 * Passed with a temporary (buffered) event of StatService; told when the buffered values of the
 * event are pushed.
 */
public interface TemporaryCallBack {
}
