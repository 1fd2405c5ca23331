/*
 * Collects the status and error codes the camera SDK reports as plain int constants. Session
 * states are 0 or small negatives. 0 and 1 mean no error and fragment end. Errors are negative and
 * grouped by range: -10000s for general SDK and connection problems, -20000s for native command
 * and data errors, and -30000s for download, playback, MP4 recording and album operations.
 */
package com.calverex.smart.camera.api;

/**
 * 会话状态码与错误码
 */
public class ThingCameraErrCode {

    /**
     * Session status and error codes share one int space. kThingSessionStatus_Connected and
     * kThingErrCode_NoErr are both 0, so the value alone does not say which kind of code a
     * callback delivered.
     */
    public final static int kThingSessionStatus_ConnectTimeout = -3;                //连接超时

    public final static int kThingSessionStatus_Connected = 0;                      //连接成功

    public final static int kThingSessionStatus_ClosedRemote = -12;                 //远端断开连接

    public final static int kThingSessionStatus_ClosedTimeout = -13;                //会话超时

    public final static int kThingErrCode_NoErr = 0;                                //无错误

    /**
     * The only positive code here. It marks the end of a fragment rather than a failure, so a code
     * < 0 check treats it as non-error.
     */
    public final static int kThingErrCode_FragmentEnd = 1;                          //片段结束

    /**通用错误码**/
    public final static int kThingErrCode_SdkNotInitialized = -10000;               //SDK 没初始化

    /**
     * ThingNvrSDKJni declares its own copies of the general and native codes with the same values.
     * A value changed here is not reflected there.
     */
    public final static int kThingErrCode_NotConnected = -10001;                    //没建立起相应连接

    public final static int kThingErrCode_SessionInvalid = -10002;                  //会话为空

    public final static int kThingErrCode_TimeOut = -10003;                         //超时

    public final static int kThingErrCode_ConnectionCancelled = -10004;             //连接取消

    /**
     * Declared before -10006 although it is numbered -10007. No constant in this class has the
     * value -10005.
     */
    public final static int kThingErrCode_AlbumDownloadCanceled = -10007;           //相册文件下载取消

    public final static int kThingErrCode_DeviceNotOnline = -10006;                 //设备不在线

    /**Native 相关通用错误码**/
    public final static int kThingErrCode_InvalidCommand = -20001;                  //无效指令

    public final static int kThingErrCode_ParamsInvalid = -20002;                   //参数不合法

    public final static int kThingErrCode_DataInvalid = -20003;                     //数据不合法

    public final static int kThingErrCode_CloudVideoInterrupted = -20004;           //视频中断

    public final static int kThingErrCode_OperationNotAllowed = -20005;             //不允许操作

    public final static int kThingErrCode_VersionNotSupport = -20006;               //版本不支持

    public final static int kThingErrCode_Busy = -20007;                            //设备忙

    /**
     * 文件下载相关错误码
     */
    public final static int kThingErrCode_DownloadFailed = -30001;                  //下载失败

    /**
     * 视频回放相关
     */
    public final static int kThingErrCode_NotPlayBacking = -30002;                  //没开启回放

    public final static int kThingErrCode_SetPlaySpeedFailed = -30003;              //设置回放倍速失败

    //***********************************录像片段回放*******************************************
    public final static int kThingErrCode_NotPlayCloudDataing = -30004;             //没开启回放

    public final static int kThingErrCode_DelPlaybackDataFiled = -30005;            //删除指定日期的录像文件失败

    public final static int kThingErrCode_DownLoadFragmentError = -30006;           //下载录像文件错误

    public final static int kThingErrCode_JpgSupportedOnly = -30007;                //只支持 jpg 格式

    public final static int kThingErrCode_PLDownLoadStateError = -30008;            //下载状态错误


    //***********************************AlbumFile*******************************************
    public final static int kThingErrCode_AlbumDownloadDeviceError = -30060;        //相册文件下载相关暂停/恢复/删除的时候，把错误码直接返回给上层

    /**
     * The album codes occupy -30060 to -30062, apart from the -30001 to -30008 download and
     * playback codes.
     */
    public final static int kThingErrCode_AlbumDownloadError = -30061;              //相册文件下载错误

    public final static int kThingErrCode_AlbumDownloadFileNotExists = -30062;      //相册下载文件不存在

    /***********************************MP4 录制*******************************************/
    public static final int kThingErrCode_Mp4SetAVConfigFailed = -30012;

    /**
     * MP4 recording codes fill -30011 to -30014, and -30011 (not recording) is declared last.
     */
    public static final int kThingErrCode_Mp4HeaderWriteFailed = -30013;

    public static final int kThingErrCode_Mp4TrailerWriteFailed = -30014;

    public static final int kThingErrCode_Mp4NotRecording = -30011;
}
