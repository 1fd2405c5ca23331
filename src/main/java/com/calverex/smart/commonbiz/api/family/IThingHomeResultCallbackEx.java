/*
 * Adds a cache flag to the home result callback: onSuccessEx calls the abstract two-argument
 * onSuccess, then the deprecated one-argument one, which is empty unless overridden.
 */
package com.calverex.smart.commonbiz.api.family;

import com.calverex.smart.home.sdk.bean.HomeBean;
import com.calverex.smart.home.sdk.callback.IThingHomeResultCallback;

public abstract class IThingHomeResultCallbackEx implements IThingHomeResultCallback {
    @Deprecated
    @Override
    public void onSuccess(HomeBean bean) {}


    public void onSuccessEx(HomeBean bean,boolean isLoadFromCache){
        onSuccess(bean,isLoadFromCache);
        onSuccess(bean);
    }

    public abstract void onSuccess(HomeBean bean,boolean isLoadFromCache);
}
