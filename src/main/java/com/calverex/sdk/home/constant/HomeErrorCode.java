package com.calverex.sdk.home.constant;

/**
 * 家庭模块使用错误码
 */
public class HomeErrorCode {
    /*解析家庭字段失败*/
    public static final String HOME_PARSE_ERROR = "1203430";

    /*获取家庭数据错误*/
    public static final String HOME_OBTAIN_ERROR = "1203431";

    /*从 home 获取的 device 列表为空*/
    public static final String HOME_DEVICE_LIST_OBTAIN_ERROR = "10011";

}
