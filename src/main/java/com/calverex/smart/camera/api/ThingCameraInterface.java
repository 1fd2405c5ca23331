package com.calverex.smart.camera.api;

import com.calverex.smart.camera.callback.ThingBaseCallback;
import com.calverex.smart.camera.callback.ThingFileDownloadCallback;
import com.calverex.smart.camera.callback.ThingFinishableCallback;
import com.calverex.smart.camera.callback.ThingProgressiveCallback;

/**
 * P2P 连接对象
 */
public interface ThingCameraInterface {

    /******************************************* P2P ********************************************/

    /**
     * 连接设备
     *
     * @param ip    局域网 IP
     * @param uid   设备 ID
     * @param port  局域网端口号
     * @param devId 设备 ID
     * @return 0 代表连接成功，其他为错误码
     */
    int connect(String ip, String uid, String port, String devId);

    /**
     * 连接设备 (Native Thing 通道)
     *
     * @param ip        局域网 IP
     * @param uid       设备 ID
     * @param port      局域网端口号
     * @param devId     设备 ID
     * @param skill     能力集
     * @param bUseMulIp 是否启用多路连接
     * @return 直连结果 0 代表连接成功，其他为错误码
     */
    int connect(String ip, String uid, String port, String devId, String skill, boolean bUseMulIp);

    /**
     * 连接设备
     *
     * @param ip        局域网 IP
     * @param uid       设备 ID
     * @param port      局域网端口号
     * @param devId     设备 ID
     * @param skill     能力集
     * @param bUseMulIp 是否启用多路连接
     * @param bWifiP2p  是否采用 Wi-Fi 直连
     * @return 直连结果 0 代表连接成功，其他为错误码
     */
    int connect(String ip, String uid, String port, String devId, String skill, boolean bUseMulIp, int bWifiP2p);

    /**
     * 设置远端在线
     *
     * @param did 设备 ID
     * @return 设置 0 成功，其他为失败
     */
    int setRemoteOnline(String did);

    /******************************************* 配置 ********************************************/

    /**
     * 设置相机配置
     *
     * @param diamondBoxId
     * @return 设置 0 成功，其他为失败
     */
    int setCameraConfig(String diamondBoxId);

    /**
     * 断开连接
     */
    int disconnect();

    /**
     * 销毁连接对象
     */
    int destroy();

    /******************************************* 预览 ********************************************/

    /**
     * 开启预览
     *
     * @param videoClarity {@link ThingCameraConstants.VideoClarityMode}
     * @param cb           基础回调 {@link ThingBaseCallback}
     * @return 设置 0 成功，其他为失败
     */
    int startPreview(int videoClarity, ThingBaseCallback cb);

    /**
     * 停止预览
     *
     * @param cb 基础回调 {@link ThingBaseCallback}
     * @return 设置 0 成功，其他为失败
     */
    int stopPreview(ThingBaseCallback cb);

    /**
     * 清晰度切换
     *
     * @param videoClarity {@link ThingCameraConstants.VideoClarityMode}
     * @param cb           基础回调 {@link ThingBaseCallback}
     * @return 设置 0 成功，其他为失败
     */
    int switchChannel(int videoClarity, ThingBaseCallback cb);

    /**
     * 获取视频清晰度
     *
     * @param cb 基础回调 {@link ThingBaseCallback}
     * @return 设置 0 成功，其他为失败
     */
    int getVideoClarity(ThingBaseCallback cb);

    /**
     * 设置视频清晰度
     *
     * @param clarityMode {@link ThingCameraConstants.VideoClarityMode}
     * @param cb          基础回调 {@link ThingBaseCallback}
     * @return 设置 0 成功，其他为失败
     */
    int setVideoClarity(int clarityMode, ThingBaseCallback cb);

    /**
     * 获取相机能力集
     *
     * @param cb 基础回调 {@link ThingBaseCallback}
     * @return 设置 0 成功，其他为失败
     */
    int getCameraAbilities(ThingBaseCallback cb);

    /******************************************* Audio ********************************************/

    /**
     * 播放音频消息
     *
     * @param sampleRate
     * @param bitWidth
     * @param type
     * @param finishableCallback {@link ThingFinishableCallback}
     * @return 设置 0 成功，其他为失败
     */
    int playAudioMessage(String sampleRate, int bitWidth, String type, ThingFinishableCallback finishableCallback);

    /**
     * 中断音频
     *
     * @return 设置 0 成功，其他为失败
     */
    int pauseAudioMessage();

    /**
     * 恢复音频
     *
     * @return 设置 0 成功，其他为失败
     */
    int resumeAudioMessage();

    /**
     * 停止音频
     *
     * @return 设置 0 成功，其他为失败
     */
    int stopAudioMessage();

    /**
     * 打开对讲
     *
     * @param cb 基本回调 {@link ThingBaseCallback}
     * @return 设置 0 成功，其他为失败
     */
    int startAudioTalk(ThingBaseCallback cb);

    /**
     * 发送对讲数据
     *
     * @param pAudioData 音频数据
     * @param nDataLen   音频数据长度
     * @return 设置 0 成功，其他为失败
     */
    int sendAudioTalkData(byte[] pAudioData, int nDataLen);

    /**
     * 停止对讲
     *
     * @return 设置 0 成功，其他为失败
     */
    int stopAudioTalk();

    /**
     * 开启静音
     * {@link ThingCameraConstants.MuteStatus#MUTE}
     * {@link ThingCameraConstants.MuteStatus#UNMUTE}
     *
     * @param command 开启类型
     * @param cb      基础回调 {@link ThingBaseCallback}
     * @return 设置 0 成功，其他为失败
     */
    int setMute(int command, ThingBaseCallback cb);

    /**
     * 获取双向对讲状态
     *
     * @param cb 基础回调 {@link ThingBaseCallback}
     * @return 设置 0 成功，其他为失败
     */
    int getAudioTalkParams(ThingBaseCallback cb);

    /******************************************* 视频抽帧 ********************************************/

    /**
     * 设置回放倍速
     *
     * @param speed {@link ThingCameraConstants.PlaySpeedLevel}
     * @param cb    基础回调 {@link ThingBaseCallback}
     * @return 设置 0 成功，其他为失败
     */
    int setPlayBackSpeed(int speed, ThingBaseCallback cb);

    /**
     * 设置评分算法
     *
     * @param json {@link "{
     *             "ver": 1,
     *             "alarm_th": 3.5,
     *             "normal_th": 3.0,
     *             "alarm_cnt": 10,
     *             "bitv_fetch_cnt": 10,
     *             "fetch_cnt": 15
     * }"}
     * @return 设置 0 成功，其他为失败
     */
    int setSmartRectFeatures(String json);

    /**
     * 设置抽帧算法
     *
     * @param json json 字符串
     *             {@link "{
     *             "rect": 0.05,
     *             "flux": 0.10,
     *             "null_cnt": 60,
     *             "skip_cnt": 5
     *             }"}
     * @return 返回 0 说明设置成功，其他值说明设置失败
     */
    int setVideoSplitInfo(String json);

    /**
     * 设置设备特性
     *
     * @param json 设备基础信息
     * @return 设置 0 成功，其他为失败
     */
    int setDeviceFeatures(String json);

    /******************************************* Snapshot ********************************************/

    /**
     * 截图
     *
     * @param path      截图保存路径，路径需要包含图片名称
     * @param rotation  {@link ThingCameraConstants.Rotation}
     * @return 设置 0 成功，其他为失败
     */
    int snapshot(String path, ThingCameraConstants.Rotation rotation);

    /**
     * 截图
     *
     * @param path       截图保存路径，路径需要包含图片名称
     * @param rotation   {@link ThingCameraConstants.Rotation}
     * @param cameraType
     */
    int snapshot(String path, ThingCameraConstants.Rotation rotation, int cameraType);

    /******************************************* Mp4 ********************************************/

    /**
     * 开始本地录制
     *
     * @param pchFileName
     * @param ptzName
     * @param path
     * @param bIndex
     * @return 0 成功，其他为失败
     */
    int startRecordLocalMp4(String pchFileName, String ptzName, String path, int bIndex);

    /**
     * 开始本地录制
     *
     * @param pchFileName
     * @param ptzName
     * @param path
     * @param bIndex
     * @param remoteSoftdecodeUseOnlyIframe
     * @return 0 成功，其他为失败
     */
    int startRecordLocalMp4(String pchFileName, String ptzName, String path, int bIndex, int remoteSoftdecodeUseOnlyIframe);

    /**
     * 停止录制
     */
    int stopRecordLocalMp4(int bIndex);

    /**
     * 停止录制
     */
    int stopRecordLocalMp4();

    /**
     * 开始异步转码,转码完成后回调全路径文件名
     */
    int startConvertIFrameToImageForVideoMessage(String videoPath, String ptzName, String photoPath,ThingProgressiveCallback cb);

    /**
     * 取消异步转码。
     */
    int cancelConvertIFrameToImageForVideoMessage();

    /******************************************** 回放 ************************************/

    /**
     * 获取指定月份有录像的日期
     *
     * @param month    月份
     * @param callback {@link ThingBaseCallback}
     * @return 0 标识成功，其他为失败
     */
    int getRecordDaysByMonth(String month, ThingBaseCallback callback);

    /**
     * 获取事件录制片段
     *
     * @param day      获取的日期
     * @param pageId   片段索引，从 0 开始
     * @param callback {@link ThingBaseCallback}
     * @return 0 标识成功，其他为失败
     */
    int getRecordEventFragmentsByDayAndPageId(String day, int pageId, ThingBaseCallback callback);

    /**
     * 获取指定日期的录像片段
     *
     * @param day      获取的日期
     * @param callback {@link ThingBaseCallback}
     * @return 0 标识成功，其他为失败
     */
    int getRecordFragmentsByDay(String day, ThingBaseCallback callback);

    /**
     * 获取指定日期的录像片段
     *
     * @param day      获取的日期
     * @param pageId   片段索引，从 0 开始
     * @param callback {@link ThingBaseCallback}
     * @return 0 标识成功，其他为失败
     */
    int getRecordFragmentsByDayAndPageId(String day, int pageId, ThingBaseCallback callback);

    /**
     * 回放SD录制的视频
     *
     * @param index
     * @param nStartIndex
     * @param startTime   开始时间
     * @param cb          回调 {@link ThingFinishableCallback}
     * @return 0 标识成功，其他为失败
     */
    int startPlayBack(int index, int nStartIndex, int startTime, ThingFinishableCallback cb);

    /**
     * 回放 SD 录制的视频
     *
     * @param index
     * @param nStartIndex
     * @param startTimeStr 开始时间
     * @param cb           ThingFinishableCallback
     * @return 0 标识成功，其他为失败
     */
    int startPlayBack(int index, int nStartIndex, String startTimeStr, ThingFinishableCallback cb);

    /**
     * 恢复回放 SD 录制的视频
     *
     * @return 0 标识成功，其他为失败
     */
    int resumePlayBack();

    /**
     * 暂停回放 SD 录制的视频
     *
     * @return 0 标识成功，其他为失败
     */
    int pausePlayBack();

    /**
     * 停止回放 SD 录制的视频
     *
     * @param cb ThingBaseCallback
     * @return 0 标识成功，其他为失败
     */
    int stopPlayBack(ThingBaseCallback cb);

    /**
     * 下载回放图片
     *
     * @param startTime  开始时间
     * @param endTime    结束时间
     * @param folderPath 保存目录
     * @param fileName   文件名
     * @param cb         {@link ThingBaseCallback}
     * @return 0 标识成功，其他为失败
     */
    int downloadPlaybackImage(int startTime, int endTime, String folderPath, String fileName, ThingBaseCallback cb);

    /**
     * 开始下载回放视频
     *
     * @param startTime     开始时间
     * @param endTime       结束时间
     * @param folderPath    保存目录
     * @param fileName      视频文件名
     * @param thumbnailName 缩略图文件名
     * @param rotation      {@link ThingCameraConstants.Rotation}
     * @param cb            {@link ThingProgressiveCallback}
     * @return 0 标识成功，其他为失败
     */
    int startPlayBackDownload(int startTime, int endTime, String folderPath, String fileName, String thumbnailName,
                              ThingCameraConstants.Rotation rotation, ThingProgressiveCallback cb);

    /**
     * 暂停下载回放视频
     *
     * @return 0 标识成功，其他为失败
     */
    int pausePlayBackDownload(ThingBaseCallback cb);

    /**
     * 恢复下载回放视频
     *
     * @return 0 标识成功，其他为失败
     */
    int resumePlayBackDownload(ThingBaseCallback cb);

    /**
     * 停止下载回放视频
     *
     * @return 0 标识成功，其他为失败
     */
    int stopPlayBackDownload(ThingBaseCallback cb);

    /******************************************* 相册文件下载相关************************************/

    /**
     * 查询相册文件索引
     *
     * @param searchSessionId 查询的id。
     * @param cb              查询回调
     * @return 0 标识成功，其他为失败
     */
    int queryAlbumFileIndex(String searchSessionId, ThingBaseCallback cb);

    /**
     * 相册文件下载
     *
     * @param searchSessionId 查询的id
     * @param fileName        文件名
     * @param saveDir         文件写入的目录
     * @param isScreenshots   是否截图
     * @param cb              下载回调
     * @return 0 标识成功，其他为失败
     */
    int startDownloadAlbumFile(String searchSessionId, String fileName, String saveDir, boolean isScreenshots, ThingFileDownloadCallback cb);

    /**
     * 相册文件删除
     *
     * @param searchSessionId 查询的id
     * @param fileName        文件名
     * @param callback        删除回调
     * @return 0 标识成功，其他为失败
     */
    int deleteAlbumFile(String searchSessionId, String fileName, ThingFinishableCallback callback);

    /**
     * 取消相册文件下载
     *
     * @param cb {@link ThingBaseCallback}
     * @return 0 标识成功，其他为失败
     */
    int cancelDownloadAlbumFile(ThingBaseCallback cb);

    /******************************************* 回放片段缓存 ********************************************/

    /**
     * 删除某天的缓存
     *
     * @param startTime 该天的开始时间
     * @param callback  {@link ThingFinishableCallback}
     * @return 0 标识成功，其他为失败
     */
    int deletePlaybackDataByDay(String startTime, ThingFinishableCallback callback);

    /**
     * 配置云存储回放缓存
     *
     * @param configParams 参数JSON字符串
     * {@link
     * {
     *  "ipc_is_ablity" : 0,
     *  "ipc_version" : "verL-0.0.2"
     * }}
     *
     * @return JSON字符串 "{ "conf_update" : 0, "remote_attr_update" : 0 }"
     */
    String configCloudDataTagsV2(String configParams);

    /**
     * 配置云存储回放缓存
     *
     * @param param 参数
     * @return 0 标识成功，其他为失败
     */
    int configCloudDataTags(String param);

    /**
     * 开启云存储回放
     *
     * @param startTime 开始时间
     * @param endTime   结束时间
     * @param needCache 是否缓存
     * @param szSID
     * @param szDevID
     * @param cb        {@link ThingFinishableCallback}
     * @return 0 标识成功，其他为失败
     */
    int playCloudDataWithStartTime(long startTime, long endTime, boolean needCache, String szSID, String szDevID, ThingFinishableCallback cb);

    /**
     * 暂停云存储回放
     *
     * @return 0 标识成功，其他为失败
     */
    int pausePlayCloudData();

    /**
     * 恢复云存储回放
     *
     * @return 0 标识成功，其他为失败
     */
    int resumePlayCloudData();

    /**
     * 设置回放速度
     *
     * @param speed {@link ThingCameraConstants.PlaySpeedLevel}
     * @return 0 标识成功，其他为失败
     */
    int setPlayCloudDataSpeed(int speed);

    /**
     * 停止云存储回放
     *
     * @return 0 标识成功，其他为失败
     */
    int stopPlayCloudData();

    /**
     * 开始下载云存储视频
     *
     * @param startTime     开始时间
     * @param endTime       结束时间
     * @param folderPath    保存目录
     * @param fileName      视频文件名
     * @param thumbnailName 缩略图文件名
     * @param szSID
     * @param szDevID
     * @param rotation      {@link ThingCameraConstants.Rotation}
     * @param cb            {@link ThingProgressiveCallback}
     * @return 0 标识成功，其他为失败
     */
    int startCloudDataDownload(long startTime, long endTime, String folderPath, String fileName, String thumbnailName,
                               String szSID, String szDevID, ThingCameraConstants.Rotation rotation,
                               ThingProgressiveCallback cb);

    /**
     * 暂停下载云存储视频
     *
     * @return 0 标识成功，其他为失败
     */
    int pauseCloudDataDownload(ThingBaseCallback cb);

    /**
     * 恢复下载云存储视频
     *
     * @return 0 标识成功，其他为失败
     */
    int resumeCloudDataDownload(ThingBaseCallback cb);

    /**
     * 取消下载云存储视频
     *
     * @return 0 标识成功，其他为失败
     */
    int cancelCloudDataDownload(ThingBaseCallback cb);

    /*********************************** 视频消息 ************************************************/

    /**
     * 播放视频消息
     *
     * @param videoUrl   视频地址
     * @param startTime  开始时间
     * @param encryptKey 密钥
     * @param cb         {@link ThingFinishableCallback}
     * @return 0 标识成功，其他为失败
     */
    int playVideoMessage(String videoUrl, int startTime, String encryptKey, ThingFinishableCallback cb);

    /**
     * 暂停视频消息
     *
     * @return 0 标识成功，其他为失败
     */
    int pauseVideoMessage();

    /**
     * 恢复视频消息
     *
     * @return 0 标识成功，其他为失败
     */
    int resumeVideoMessage();

    /**
     * 停止视频消息
     *
     * @return 0 标识成功，其他为失败
     */
    int stopVideoMessage();

    /**
     * 开始下载视频消息
     *
     * @param videoUrl      视频地址
     * @param encryptKey    密钥
     * @param folderPath    保存目录
     * @param fileName      视频文件名
     * @param thumbnailName 缩略图文件名
     * @param rotation      {@link ThingCameraConstants.Rotation}
     * @param cb            {@link ThingProgressiveCallback}
     * @return 0 标识成功，其他为失败
     */
    int startVideoMessageDownload(String videoUrl, String encryptKey, String folderPath, String fileName,
                                  String thumbnailName, ThingCameraConstants.Rotation rotation,
                                  ThingProgressiveCallback cb);

    /**
     * 取消视频消息下载
     *
     * @return 0 标识成功，其他为失败
     */
    int cancelVideoMessageDownload(ThingBaseCallback cb);

    /**
     * 暂停视频消息下载
     *
     * @return 0 标识成功，其他为失败
     */
    int pauseVideoMessageDownload(ThingBaseCallback cb);

    /**
     * 继续视频消息下载
     *
     * @return 0 标识成功，其他为失败
     */
    int resumeVideoMessageDownload(ThingBaseCallback cb);

    /******************************************* Native 音频 ********************************************/

    /**
     * 开启音效
     *
     * @param enable true / false
     * @return 0 标识成功，其他为失败
     */
    int enableAudioEffect(boolean enable);

    /**
     * 设置音效参数
     *
     * @param useExternalDSP
     * @param minTarget      最小变音
     * @param maxTarget      最大变音
     * @param frequency      频率
     * @param amplitudeIndex
     * @return 0 标识成功，其他为失败
     */
    int setAudioEffectParameters(boolean useExternalDSP, float minTarget, float maxTarget, float frequency, float amplitudeIndex);

    /**
     * 开启回声消除
     *
     * @param enable true / false
     * @return 0 标识成功，其他为失败
     */
    int enableAudioAEC(boolean enable);

    /**
     * 开启噪音抑制
     *
     * @param enable true / false
     * @return 0 标识成功，其他为失败
     */
    int enableAudioNS(boolean enable);

    /**
     * 开启自动音量调节
     *
     * @param enable true / false
     * @return 0 标识成功，其他为失败
     */
    int enableAudioAGC(boolean enable);

    /**
     * 开启录音
     *
     * @param sampleRate 音频采样率
     * @param bitWidth   音频采样宽度
     * @return 设置 0 成功，其他为失败
     */
    int startAudioRecord(int sampleRate, int bitWidth);

    /**
     * 停止录音
     *
     * @return 设置 0 成功，其他为失败
     */
    int stopAudioRecord();

    /*********************************** 其他 ************************************************/

    /**
     * 获取视频码率
     *
     * @return 视频码率
     */
    double getInstantaneousBitRateKBps();

    /**
     * 获取云端视频地址
     *
     * @param mStartTime
     * @param mStartIndex
     * @param canMockCloudDataDownLoad_Debug
     * @param homeId
     * @param devId
     * @return 视频地址
     */
    String getCloudUrls(long mStartTime, long mStartIndex, boolean canMockCloudDataDownLoad_Debug, String homeId, String devId);

    /**
     * 连接 NVR
     *
     * @return 调用结果
     */
    int linkToNvr(int cid, int p, String nvrId, String nvrPwd, ThingBaseCallback cb);

    /**
     * 开启 IVA配置
     *
     * @return
     */
    int enableIVA(boolean enable);
}
