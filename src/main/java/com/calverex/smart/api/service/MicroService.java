package com.calverex.smart.api.service;

/**
 * Base of every micro service: an abstract API class that a module implements and registers;
 * callers find the implementation through {@link MicroServiceManager} by the API class's name.
 */
public abstract class MicroService {

    /**
     * Called when the service is released; subclasses free what they hold.
     */
    public void onDestroy() {
    }
}
