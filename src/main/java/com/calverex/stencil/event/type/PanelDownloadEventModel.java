/*
 * Reports the state of one UI download, where the constructor overload chosen sets the status. A
 * bean alone means success, a bean with an int means in progress, and a bean with two strings
 * means failure. The bean is final, while status can still be changed afterwards through
 * setStatus, which leaves progress and error fields as they were. The FROM_ constants are not read
 * anywhere in this class.
 */
package com.calverex.stencil.event.type;

import com.calverex.stencil.global.model.ThingUIDownloadManager.UIDownloaderBean;

public class PanelDownloadEventModel {

    // 下载成功
    public static final int STATUS_DOWNLOAD_SUCCESS = 1;
    // 下载中
    public static final int STATUS_DOWNLOAD_PROGRESS = 2;
    // 下载失败
    public static final int STATUS_DOWNLOAD_FAILURE = 3;

    /**
     * 入口来自设备列表
     */
    public static final int FROM_DEVICE_LIST = 1;
    /**
     * 入口来自IPC试用中心
     */
    public static final int FROM_TASTE_CENTER = 2;

    public static final int FROM_OTHER = 3;

    /**
     * 下载状态
     */
    private int status;
    /**
     * 下载进度
     */
    private int progress;

    private String errorCode;
    private String error;
    /**
     * 下载bean
     */
    private final UIDownloaderBean downloaderBean;

    /**
     * Sets status to success, leaving progress at 0 and both error strings null.
     */
    public PanelDownloadEventModel(UIDownloaderBean downloaderBean) {
        this.downloaderBean = downloaderBean;
        status = STATUS_DOWNLOAD_SUCCESS;
    }

    public PanelDownloadEventModel(UIDownloaderBean downloaderBean, int progress) {
        this.downloaderBean = downloaderBean;
        this.progress = progress;
        this.status = STATUS_DOWNLOAD_PROGRESS;
    }

    /**
     * errorCode comes before error in the argument list, and progress stays 0 here.
     */
    public PanelDownloadEventModel(UIDownloaderBean downloaderBean,String errorCode, String error) {
        this.downloaderBean = downloaderBean;
        this.error = error;
        this.errorCode = errorCode;
        this.status = STATUS_DOWNLOAD_FAILURE;
    }

    public String getError() {
        return error;
    }

    public String getErrorCode() {
        return errorCode;
    }

    public int getProgress() {
        return progress;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public UIDownloaderBean getDownloaderBean() {
        return downloaderBean;
    }


}
