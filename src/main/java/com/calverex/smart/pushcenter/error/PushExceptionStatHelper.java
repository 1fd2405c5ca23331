/*
 * Forwards push error reports to the AbsErrorStatService that the service manager returns, and
 * drops them when none is registered. The enum overload unpacks the code and message, then takes
 * the string path.
 */
package com.calverex.smart.pushcenter.error;

import com.calverex.smart.api.MicroContext;

import java.util.Map;

public class PushExceptionStatHelper {

    public static void statException(String errorCode, String errorMsg, Map<String, String> extendsParams){
        AbsErrorStatService errorStatService = (AbsErrorStatService)MicroContext.getServiceManager().findServiceByInterface(AbsErrorStatService.class.getName());
        if (errorStatService != null){
            errorStatService.statException(errorCode, errorMsg, extendsParams);
        }
    }

    public static void statException(PushErrorCodeEnum errorCode, Map<String, String> extendsParams){
        statException(errorCode.getErrorCode(), errorCode.getErrorMessage(), extendsParams);
    }
}
