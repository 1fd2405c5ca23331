package com.calverex.smart.avlogger.api;

/**
 * Native calls need the library loaded first through ThingAvLoggerManager.init.
 */
public interface ThingAvLoggerInterface {

    /**
     * 返回库的版本号
     *
     * @return 版本号
     */
    String getVersion();


    /**
     * 用来初始化监控库
     *
     * @param listener 用来回调库相关的错误码
     * @return 0表示成功，非0表示失败
     */
    int initAvLogger(ThingAvLoggerListener listener);

    /**
     * 用来反初始化监控库
     *
     * @return 0表示成功，非0表示失败
     */
    int deInitAvLogger();

    /**
     * 设置日志上传使能
     *
     * @param enable 是否需要上传日志 true表示开始日志上传，false表示关闭日志上传 默认是关闭日志上传
     * @return 0表示成功，非0表示失败
     */
    int enableLogReport(boolean enable);

    /**
     * 设置container cache文件夹
     *
     * @return 0表示成功，非0表示失败
     */
    int setCacheFolder(String data);

    /**
     * 设置编解码数据文件保存开关
     *
     * @param enable 默认为false不保存，true表示保存视频数据
     * @return 0表示成功，非0表示失败
     */
    int enableFileDump(boolean enable);

    /**
     * 设置编解码数据保存时候的文件夹
     *
     * @param data 文件完整路径xxx/xxx/folderPath
     * @return 0表示成功，非0表示失败
     */
    int setFileDumpFolder(String data);

    /**
     * 获取当前文件dump状态
     *
     * @return true表示dump开启状态, false表示dump关闭状态
     */
    boolean getDumpStatus();

    /**
     * 设置log日志输出
     *
     * @param enable true 表示开始日志输出, false表示关闭日志输出 默认是关闭日志输出
     * @return 0表示成功，非0表示失败
     */
    int enableDebug(boolean enable);
    /**
     * 设置log日志本地输出是否记录
     *
     * @param enable true 表示开启本地log日志记录.
     */
    int enableLocalLogFileRecord(boolean enable);

    /**
     * 设置log日志的输出间隔时间
     *
     * @param interval 间隔时间对应秒
     * @return 0 表示成功，非0 表示失败
     */
    int setLogInterval(int interval);
}
