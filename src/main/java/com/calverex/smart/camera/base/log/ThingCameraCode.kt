package com.calverex.smart.camera.base.log

/**
 * All failure codes are negative and 0 means success, so any new code must be unique and below
 * zero.
 */
object ThingCameraCode {
    const val SUCCESS = 0

    // 300 for API
    const val REQUEST_FAILED_INVALID_PARAMS = -1300

    const val REQUEST_FAILED_WITHOUT_RESPONSE = -1301

    const val REQUEST_SUCCESS_WITHOUT_RESPONSE = -1302

    const val REQUEST_CONFIG_MISS_PARAMS = -1303

    // 310 for JNI
    const val INVALID_PARAMS = -1310
    const val CALL_RESULT_INVALID = -1311

    // 320 for service
    const val SERVICE_NOT_IMPL = -1320

    // 330 for file
    const val FILE_CREATE_FAILED = -1330

    // 340 for storage
    const val SAVE_PIC_FAILED = -1340

    // 350 for connect
    const val DEVICE_BEAN_NULL = -1350
    /**
     * The connect group also uses -1360 to -1372, so the "350" block spills past -1359.
     */
    const val CAMERA_OBJECT_NULL = -1360
    const val CAMERA_CREATE_FAILED = -1361
    const val CAMERA_CONNECT_FAILED = -1362
    const val CAMERA_AUDIO_PARAMS_UNINIT = -1363
    const val CAMERA_BIND_VIEW_FAILED = -1364
    const val NVR_CREATE_FAILED = -1370
    const val NVR_CONNECT_NOT_SUPPORT = -1371
    const val NVR_CONNECT_NOT_SUPPORT2 = -1372


    // DP related
    const val DP_NOT_SUPPORT = -1400
    const val DP_INVALID_PARAMS = -1401
    const val DP_QUERY_TIMEOUT = -1402

    // Variant for API
    const val API_INTERCEPT = -1321
    const val DOWNLOAD_ENCRYPTED_IMAGE_FAILED = -1530

    // 390 for local device
    const val LOCAL_DEVICE_NOT_ONLINE = -1390
    const val LOCAL_DEVICE_PARAMS_ERROR = -1391
    const val LOCAL_DEVICE_CONNECT_FAILED = -1392

    // 600 for user info
    const val USER_INFO_ERROR = -1600

    // -2000: cloud storage related
    const val CLOUD_STORAGE_CONFIG_NULL = -2000
    const val CLOUD_STORAGE_AUTH_NULL = -2001

    // 自研云存储 URL 异常
    const val CLOUD_STORAGE_URLS_ERROR = -2002

    // 自研云存储 MP4 生成失败
    const val CLOUD_STORAGE_DRAW_FRAME_NULL = -2003

    // -3000: another module
    // 设备侧返回的数据异常
    const val DEVICE_ERROR_RESPONSE = -3100


    //-9999: deprecated method
    const val METHOD_DEPRECATED = -9999
}
