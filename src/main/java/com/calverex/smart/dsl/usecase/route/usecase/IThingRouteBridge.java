/*
 * Contract for a callback bridge: setDartCallBack and setDartDisposeCB each register one handler,
 * and callBack and disposeCB take the same id and parameter lists that those handler methods
 * receive.
 */
package com.calverex.smart.dsl.usecase.route.usecase;

import com.calverex.smart.dsl.base.IBaseKeep;

import java.util.Map;

public interface IThingRouteBridge extends IBaseKeep {
    //通道名字
    String NAME = "ThingRouteBridge";

    //设置回调函数
    void setDartCallBack(ISetDartCallBackCallback callback);


    void callBack(String callbackId,  Map<Object, Object> params);

    void setDartDisposeCB(ISetDartDisposeCBCallback callback);

    void disposeCB(String callbackId);


    interface ISetDartCallBackCallback{
        void onCallBack(String id, Map<Object, Object> params);
    }

    interface ISetDartDisposeCBCallback{
        void onDisposeCB(String id);
    }
}
