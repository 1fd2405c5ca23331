/*
 * Reports whether saving an address succeeded, with a code and message on failure.
 */
package com.calverex.smart.family.main.view.api.view;

public interface IMapView {
    void saveAddressSuc();

    void saveAddressFail(String errorCode, String errorMsg);
}
