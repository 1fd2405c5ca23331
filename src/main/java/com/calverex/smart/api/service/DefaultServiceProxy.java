/*
 * Lets a proxy be given the default MicroService instance of type T.
 */
package com.calverex.smart.api.service;

public interface DefaultServiceProxy<T extends MicroService> {

    void setDefaultService(T defaultService);
}
