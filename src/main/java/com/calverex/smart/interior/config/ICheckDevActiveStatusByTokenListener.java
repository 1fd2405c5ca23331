/*
 * Receives what ICheckDevAcitveStatusByToken finds. Devices come as GwDevResp records, and errors
 * come as a list of ConfigErrorRespBean rather than a single code.
 */
package com.calverex.smart.interior.config;

import com.calverex.smart.android.config.bean.ConfigErrorRespBean;
import com.calverex.smart.interior.device.bean.GwDevResp;

import java.util.List;

/** Hears what a token-based activation check finds: devices seen, a device online, errors. */
public interface ICheckDevActiveStatusByTokenListener {
    void onFind(List<GwDevResp> devices);

    void onDevOnline(GwDevResp device);

    void onFindErrorList(List<ConfigErrorRespBean> errors);
}
