package com.calverex.smart.camera.api;

import androidx.annotation.NonNull;

/**
 * Process-wide engine, obtained from ThingCameraEngine.getInstance(). Int results are 0 on success
 * and an error code otherwise. deInitialize() must succeed before initialize() can be called
 * again.
 */
public interface ThingCameraEngineInterface {

    /**
     * 设置日志路径
     *
     * @param absolutePath 日志路径
     * @return 返回0表示成功，其他值表示失败
     */
    int setLogPath(@NonNull String absolutePath);

    /**
     * 获取版本号
     *
     * @return 版本号字符串
     */
    String getVersion();

    /**
     * 初始化引擎。
     *
     * @return 返回 0 说明初始化成功，其他值表示失败
     */
    int initialize();

    /**
     * 去初始化引擎。去初始化成功后才能够被再次初始化
     *
     * @return 返回 0 说明去初始化成功，其他值表示失败
     */
    int deInitialize();

    /**
     * 设置网络类型
     *
     * @param netWorkType {@link ThingCameraConstants.NetWorkType}
     * @return 0 为成功，其他类型错误码
     */
    int setNetWorkType(@NonNull ThingCameraConstants.NetWorkType netWorkType);

    /**
     * 获取视频软解的状态
     *
     * @return true 为开启软解状态，false 不为开启软解状态
     */
    boolean getSoftDecodeStatus();

    /**
     * 获取当前视频软解状态。
     *
     * @return true 开启视频软解，false 关闭视频软解
     */
    boolean getCurVideoSoftDecodeStatus();

    /**
     * 设置视频软解的状态
     *
     * @param enable true 为开启软解状态，false 为关闭软解状态
     */
    void setSoftDecodeStatus(boolean enable);

    /**
     * 初始化 P2P 模块
     *
     * @param params
     * @return 0为成功，其他为错误
     */
    int initP2PModule(String params);

    /**
     * 去初始化 P2P 模块
     *
     * @return 0为成功，其他为错误
     */
    int deInitP2PModule();

    /**
     * 设置远端在线
     *
     * @param did
     */
    int setRemoteOnline(String did);

    /**
     * 生成视频的第一帧的缩略图
     *
     * @param videoPath 视频原地址
     * @param imagePath 视频缩略图地址
     */
    void genMp4Thumbnail(String videoPath, String imagePath);
}
