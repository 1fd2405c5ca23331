/*
 * Declares no methods; a generic type taken as a callback parameter.
 */
package com.calverex.smart.camera.middleware;

public interface ResultCallback<T> {
}
