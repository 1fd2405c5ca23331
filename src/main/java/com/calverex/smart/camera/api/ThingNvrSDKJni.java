package com.calverex.smart.camera.api;

import com.calverex.smart.camera.callback.ThingBaseCallback;

public class ThingNvrSDKJni {
    /**
     * These codes repeat the matching values in ThingCameraErrCode. Change both together so
     * callers can compare results from either API.
     */
    public static final int kThingErrCode_NoErr                     = 0;                      //无错误

    public final static int kThingErrCode_SdkNotInitialized         = -10000;               //SDK 没初始化

    public final static int kThingErrCode_NotConnected              = -10001;                    //没建立起相应连接

    public final static int kThingErrCode_SessionInvalid            = -10002;                  //会话为空

    public final static int kThingErrCode_TimeOut                   = -10003;                         //超时

    public final static int kThingErrCode_ConnectionCancelled       = -10004;             //连接取消

    public final static int kThingErrCode_DeviceNotOnline           = -10006;                 //设备不在线

    /**Native 相关通用错误码**/
    public final static int kThingErrCode_InvalidCommand            = -20001;                  //无效指令

    public final static int kThingErrCode_ParamsInvalid             = -20002;                   //参数不合法

    public final static int kThingErrCode_DataInvalid               = -20003;                     //数据不合法

    public final static int kThingErrCode_CloudVideoInterrupted     = -20004;           //视频中断

    public final static int kThingErrCode_OperationNotAllowed       = -20005;             //不允许操作

    public final static int kThingErrCode_VersionNotSupport         = -20006;               //版本不支持

    public final static int kThingErrCode_Busy                      = -20007;                            //设备忙

    private static final String TAG                                 = "ThingNvrSDK";

    /**
     *
     * 创建一个Station并且注册一个listener来接收事件
     *
     * @param uId
     * @param nvrListener
     * @return  stationId 0： 表示创建station失败 other ： 所创建的station ID
     */
    public static native long createStation(String uId, ThingNvrListener nvrListener);

    /**
     * Takes the id returned by createStation. A result of 0 from createStation means no station
     * exists, so there is no id to pass here.
     */
    public static native int destroyStation(long stationId);

    /**
     * @param stationId
     * @param localHost
     * @param uId
     * @param nPort
     * @param streamId
     * @return res：  0 ：正在连接  else ： 立即出错
     */
    public static native int  connect(long stationId, String localHost, String uId, int nPort, String streamId);

    /**
     * Ends a connection started by connect on the same station. For connect, a result of 0 only
     * means connecting has begun, while any other value is an immediate failure.
     */
    public static native int  disconnect(long stationId);


    /**
     * @param stationId
     * @param authKey       apiVersion 网关版本
     * @param authValue     streamId
     * @return              0（异步返回）
     *                      SdkNotInitialized
     *                      NotConnected
     *                      SessionInvalid
     *                      InvalidCommand
     *                      VersionNotSupport
     *                      DeviceNotOnline
     */
    public static native int  sendAuthorization(long stationId, String authKey, String authValue, ThingBaseCallback callback);

    /**
     *
     * @param stationId
     * @param authKey
     * @param callback
     * @return
     */
    public static native int bindSubDevicesInfo(long stationId, String authKey, ThingBaseCallback callback);
}
