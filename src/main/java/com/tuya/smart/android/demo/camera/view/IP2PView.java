/*
 * Syncs preview-loading, preview-success and private-mode flags to a view; IPanelView extends it.
 */
package com.tuya.smart.android.demo.camera.view;

public  interface IP2PView {


    // 同步预览加载
    void synPreviewLoding(boolean isPreviewLoading);
    // 同步预览状态
    void synPreviewState(boolean isPreviewSuccess);
    // 同步隐私模式
    void synPrivateMode(boolean isPrivateMode);
}
