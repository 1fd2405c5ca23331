/*
 * A single call lets a holder release its requests without knowing the concrete class.
 */
package com.calverex.smart.camera.ipccamerasdk.business;

/**
 * A cloud request holder of a camera; destroy() cancels what it still has running.
 */
public interface ICameraBusiness {

    void destroy();
}
