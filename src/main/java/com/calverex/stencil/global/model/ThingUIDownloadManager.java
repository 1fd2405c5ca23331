/*
 * Starts panel UI package downloads and turns their results into events on the SDK event bus.
 * Every public start method ends in startDownloader(Builder). That method keys running downloaders
 * by the builder's UI directory name, replaces any running one for the same name, and starts the
 * new one. Unless the builder supplies its own listener, this singleton receives the callbacks,
 * forgets the finished downloader, and posts a PanelDownloadEventModel tagged with the builder's
 * UIDownloaderBean. onDestroy stops every downloader and drops the singleton, so the next
 * getInstance builds a fresh one.
 */
package com.calverex.stencil.global.model;

import android.text.TextUtils;

import com.calverex.sdk.core.PluginManager;
import com.calverex.smart.android.base.ThingSmartSdk;
import com.calverex.smart.android.common.utils.L;
import com.calverex.smart.interior.api.IThingDevicePlugin;
import com.calverex.smart.sdk.bean.DeviceBean;
import com.calverex.smart.sdk.bean.ProductBean;
import com.calverex.stencil.event.type.PanelDownloadEventModel;

import java.util.HashMap;
import java.util.Map;

/**
 * Desc:thing ui下载manager
 *
 */
public final class ThingUIDownloadManager implements ThingUIDownloader.IUIDownloaderListener {
    private static final String TAG = "ThingUIDownloadManager";
    private static volatile ThingUIDownloadManager ourInstance;
    /**
     * Maps UI directory name to its active downloader; entries leave on success or error reported
     * to this manager, on replacement, or in onDestroy.
     */
    private HashMap<String, ThingUIDownloader> mManagerHashMap = new HashMap<>();
    private static final String SPLIT_SYMBOL = "_";

    public static ThingUIDownloadManager getInstance() {
        if (ourInstance == null) {
            synchronized (ThingUIDownloadManager.class) {
                ourInstance = new ThingUIDownloadManager();
            }
        }


        return ourInstance;
    }

    private ThingUIDownloadManager() {
    }

    public void startDownloader(ThingUIDownloader.Builder builder) {
        // A second request for the same directory destroys the running downloader, whose destroyed
        // flag then suppresses its late callbacks, before the new one takes its map slot.
        ThingUIDownloader downloader = mManagerHashMap.get(builder.getUIDirName());
        if (downloader != null) {
            L.d(TAG, "startDownloader failure");
            downloader.onDestroy();
        }
        ThingUIDownloader uiDownloader = builder.build();
        ThingUIDownloader.IUIDownloaderListener customerListener = builder.getDownloaderListener();
        // With a custom listener, this manager's onSuccess and onError are not called, so the
        // entry stays in the map until it is replaced or onDestroy runs.
        uiDownloader.setListener(customerListener == null ? this : customerListener);
        mManagerHashMap.put(builder.getUIDirName(), uiDownloader);
        uiDownloader.startDownload();
    }


    public void startDownloader(DeviceBean bean, long groupId, int from, String uiId, String uiVersion) {
        // Takes the type and phase from the product's UI info; through the eight-argument overload
        // they reach setUiType and setUiPhase.
        startDownloader(
                bean.getDevId(),
                groupId,
                from,
                uiId,
                uiVersion,
                bean.getAppRnVersion(),
                bean.getProductBean().getUiInfo().getType(),
                bean.getProductBean().getUiInfo().getPhase()
        );
    }

    public void startDownloader(int from, String uiId, String uiVersion, String appRNVersion, String productKey, String uiType) {
        // The tag is a device bean with an empty device id, so events from this download carry
        // TYPE_DEV but no device.
        UIDownloaderBean bean = new UIDownloaderBean("", from);

        ThingUIDownloader.Builder builder = new ThingUIDownloader.Builder();
        builder.setTag(bean)
                .setUiType(productKey)
                .setUiPhase(uiType)
                .setAppRNVersion(appRNVersion)
                .setUiId(uiId).setUiVersion(uiVersion);
        getInstance().startDownloader(builder);
    }

    public void startDownloader(String uiId, String uiVersion, String appRNVersion, String productKey, String uiType) {
        // No tag is set, so the manager's callbacks cast and post a null UIDownloaderBean.
        ThingUIDownloader.Builder builder = new ThingUIDownloader.Builder();
        builder.setUiType(productKey)
                .setUiPhase(uiType)
                .setAppRNVersion(appRNVersion)
                .setUiId(uiId).setUiVersion(uiVersion);
        getInstance().startDownloader(builder);
    }

    public void startDownloader(String uiFileName, String appVersion, String productId, String devId, long groupId, int from) {
        // Splits on underscores: "abc_1.2" gives uiId "abc" and version "1.2", and extra parts are
        // ignored. "abc_" splits to a single part, leaving both values empty.
        if (!TextUtils.isEmpty(uiFileName) && uiFileName.contains(SPLIT_SYMBOL)) {
            String uiId = "";
            String uiVersion = "";
            String[] split = uiFileName.split(SPLIT_SYMBOL);
            if (split.length > 1) {
                uiId = split[0];
                uiVersion = split[1];
            }
            DeviceBean dev = null;
            // Nothing is started when the device plugin is absent, the device is unknown or it has
            // no product bean.
            IThingDevicePlugin pluginDevice = PluginManager.service(IThingDevicePlugin.class);
            if(pluginDevice != null){
                dev = pluginDevice.getThingSmartDeviceInstance().getDev(devId);
            }
            if (dev != null) {
                ProductBean productBean = dev.getProductBean();
                if (productBean != null) {
                    // Here appVersion lands in the slot passed to setUiType, and productId in the
                    // slot passed to setUiPhase.
                    startDownloader(devId, groupId, from, uiId, uiVersion, productBean.getUiInfo().getAppRnVersion(), appVersion, productId);
                }
            }
        }
    }


    public void startDownloader(String devId, long groupId, int from, String uiId, String uiVersion, String appRNVersion, String productId, String uiType) {
        UIDownloaderBean bean;
        // A groupId of -1 selects a device tag; any other value is boxed to Long and selects the
        // group constructor, giving TYPE_GROUP.
        if (groupId != -1) {
            bean = new UIDownloaderBean(groupId, from);
        } else {
            bean = new UIDownloaderBean(devId, from);
        }
        ThingUIDownloader.Builder builder = new ThingUIDownloader.Builder();
        builder.setTag(bean)
                .setUiType(productId)
                .setUiPhase(uiType)
                .setAppRNVersion(appRNVersion)
                .setUiId(uiId).setUiVersion(uiVersion);
        getInstance().startDownloader(builder);
    }

    public void onDestroy() {
        // Each downloader is destroyed so its pending callbacks are dropped before the map is
        // emptied.
        for (Map.Entry<String, ThingUIDownloader> entry : mManagerHashMap.entrySet()) {
            ThingUIDownloader downloader = entry.getValue();
            downloader.onDestroy();
        }
        mManagerHashMap.clear();
        synchronized (ourInstance) {
            ourInstance = null;
        }
    }

    @Override
    public void onError(ThingUIDownloader.Builder builder, String errCode, String errMessage) {
        // Removal uses the directory name recomputed from the same builder, so it matches the key
        // used in startDownloader.
        mManagerHashMap.remove(builder.getUIDirName());
        sendDownloaderUIStatus((UIDownloaderBean) builder.getTag(), errCode, errMessage);
    }

    @Override
    public void onSuccess(ThingUIDownloader.Builder builder) {
        mManagerHashMap.remove(builder.getUIDirName());
        sendDownloadSuccess((UIDownloaderBean) builder.getTag());
    }

    @Override
    public void onProgress(ThingUIDownloader.Builder builder, int progress) {
        // Progress leaves the map untouched because the download is still running.
        sendDownloadProgress((UIDownloaderBean) builder.getTag(), progress);
    }

    /**
     * Each send helper wraps the bean in a PanelDownloadEventModel through a different constructor
     * (error details, none, or progress) and posts it via send.
     */
    public static void sendDownloaderUIStatus(UIDownloaderBean bean, String errorCode, String errMsg) {
        PanelDownloadEventModel panelDownloadEventModel = new PanelDownloadEventModel(bean, errorCode, errMsg);
        send(panelDownloadEventModel);
    }

    public static void sendDownloadSuccess(UIDownloaderBean bean) {
        PanelDownloadEventModel panelDownloadEventModel = new PanelDownloadEventModel(bean);
        send(panelDownloadEventModel);
    }

    public static void sendDownloadProgress(UIDownloaderBean bean, int progress) {
        PanelDownloadEventModel panelDownloadEventModel = new PanelDownloadEventModel(bean, progress);
        send(panelDownloadEventModel);
    }

    protected static void send(Object object) {
        ThingSmartSdk.getEventBus().post(object);
    }

    public static class UIDownloaderBean {
        /**
         * Type marks which id the tag carries; the from-only constructor leaves it 0, matching
         * neither constant, with both ids null.
         */
        public static final int TYPE_DEV = 1;
        public static final int TYPE_GROUP = 2;
        private String devId;
        private Long groupId;
        private int from;
        private int type;

        public UIDownloaderBean(String devId, int from) {
            this.devId = devId;
            this.type = TYPE_DEV;
            this.from = from;
        }

        public UIDownloaderBean(Long groupId, int from) {
            this.groupId = groupId;
            this.from = from;
            this.type = TYPE_GROUP;
        }

        public UIDownloaderBean(int from) {
            this.from = from;
        }

        public int getFrom() {
            return from;
        }

        public String getDevId() {
            return devId;
        }

        public Long getGroupId() {
            return groupId;
        }

        public int getType() {
            return type;
        }
    }


}
