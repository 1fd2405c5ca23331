/*
 * Implements the abstract error handler service by forwarding each call to the shared tip manager
 * singleton, so every instance of this service reads and changes the same list of showing tips.
 */
package com.calverex.smart.network.error.handler;

import android.content.Context;

import com.calverex.smart.network.error.api.AbsNetworkErrorHandlerService;

public class NetworkErrorHandlerServiceImpl extends AbsNetworkErrorHandlerService {

    @Override
    public boolean showErrorTip(Context context, String errorCode) {
        return NetworkErrorTipManager.getInstance().showErrorTip(context, errorCode);
    }

    @Override
    public boolean showErrorTip(Context context, String errorCode, String defErrorTip) {
        return NetworkErrorTipManager.getInstance().showErrorTip(context, errorCode, defErrorTip);
    }

    @Override
    public String getErrorMessageByCode(Context context, String errorCode) {
        return NetworkErrorTipManager.getInstance().getErrorMessage(context, errorCode);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Clears the manager's record of showing tips when the service is destroyed; the dialogs
        // themselves are not dismissed here.
        NetworkErrorTipManager.getInstance().onDestroy();
    }
}
