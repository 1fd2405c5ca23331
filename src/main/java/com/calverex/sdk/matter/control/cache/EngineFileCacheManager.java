/*
 * Keeps track of the engine JSON files downloaded for each product, mapping a product id to a file
 * key and a file key to a local file path. Both mappings live in in-memory maps and are also
 * written to one shared key-value store, so lookups fall back to stored values after a restart.
 * checkFile starts downloadEngineJsonFile only when no key is known for the product. That call
 * asks the Matter model for the product's cloud files, downloads each into the cache directory,
 * and records the result through putFilePath when a download finishes.
 */
package com.calverex.sdk.matter.control.cache;

import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.calverex.sdk.core.PluginManager;
import com.calverex.sdk.matter.api.IMatterModel;
import com.calverex.sdk.matter.control.ThingMatterController;
import com.calverex.sdk.matterlib.MatterKvStorage;
import com.calverex.smart.android.base.ThingSmartSdk;
import com.calverex.smart.android.base.mmkv.manager.MMKVManager;
import com.calverex.smart.android.base.utils.PreferencesUtil;
import com.calverex.smart.android.common.utils.L;
import com.calverex.smart.android.network.api.IDownloader;
import com.calverex.smart.android.network.util.OkHttpDownloader;
import com.calverex.smart.sdk.api.IThingDataCallback;
import com.calverex.smart.sdk.api.IThingMatterDevicePlugin;
import com.calverex.smart.sdk.bean.ProductCloudFileBean;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

/**
 * 引擎的json数据文件管理
 */
public enum  EngineFileCacheManager {
    INSTANCE;

    private static String TAG = "dp_engine";

    /**
     * Maps a file key to its local path, and mirrors the entries stored under the file key in
     * mFileManager.
     */
    private Map<String, String> mFilePathMap = new HashMap<>();

    /**
     * Maps a product id to its file key, and mirrors the entries stored under the product id in
     * mFileManager.
     */
    private Map<String, String> mFileKeyMap = new HashMap<>();


    /**
     * Holds product ids whose key was recorded in this process. It is never persisted, so it
     * starts empty after a restart.
     */
    private Set<String> mProductIdSet = new HashSet<>();

    /**
     * A single store holds both kinds of entries, product id to file key and file key to path,
     * told apart only by the key string.
     */
    private MMKVManager mFileManager;


    EngineFileCacheManager() {
       mFileManager = MatterKvStorage.getStorage();
    }

    /**
     * With a known base such as "/data/x/files", the result is "/data/x/files/dp_engine/" with a
     * trailing separator. Otherwise the fixed sdcard path is returned without one.
     */
    private static String getCacheDirectory() {
        String directory = getThingCacheDirectory();
        if (!TextUtils.isEmpty(directory)) {
            return directory + File.separator + "dp_engine" + File.separator;
        } else {
            return "/sdcard" + "/dp_engine";
        }
    }

    private static String getThingCacheDirectory() {
        // The first call that finds no stored value saves the app files directory in preferences,
        // so later calls return the stored value.
        String directory = PreferencesUtil.getString("thing_cache_internal_directory");
        if (!TextUtils.isEmpty(directory)) {
            return directory;
        } else {
            directory = ThingSmartSdk.getApplication().getFilesDir().getAbsolutePath();
            if (!TextUtils.isEmpty(directory)) {
                PreferencesUtil.set("thing_cache_internal_directory", directory);
                return directory;
            } else {
                return "";
            }
        }
    }

    /**
     * An empty path, a missing path or a directory all give false.
     */
    private boolean isFileExist(String filePath) {
        if (TextUtils.isEmpty(filePath)) {
            return false;
        } else {
            File file = new File(filePath);
            return file.exists() && file.isFile();
        }
    }

    /**
     * Each call starts its own asynchronous download. Only a finish with a non-empty path records
     * the mapping, while progress and errors are only logged, so a failed download leaves no key
     * and a later checkFile tries again.
     */
    private void startDownloadFile(String productId, String fileKey, String downloadUrl, String localUrl, long size) {
        OkHttpDownloader downloder = new OkHttpDownloader(ThingSmartSdk.getApplication());
        downloder.setListener(new IDownloader.OnDownloaderListener() {
            @Override
            public void onDownloadProgress(int progress) {
                L.d(TAG, "OkHttpDownloader DownloadProgress:" + progress);
            }

            @Override
            public void onDownloadFinish(String filePath) {
                if (!TextUtils.isEmpty(filePath)) {
                    L.i(TAG, "filePath=" + filePath);
                    INSTANCE.putFilePath(productId, fileKey, filePath);
                }
            }

            @Override
            public void onDownloadError(int errorCode, String errorMsg) {
                String errorMessage = "OkHttpDownloader Download FirmwareFile Error,code:" + errorCode + ",msg:" + errorMsg;
                L.e(TAG, errorMessage);
            }
        });
        downloder.download(downloadUrl, localUrl, size);
    }


    /**
     * Reaches the network only when neither memory nor storage has a file key for the product.
     */
    public void checkFile(String productId) {
        if (TextUtils.isEmpty(productId)) {
            return;
        }
        String cacheFileKey = EngineFileCacheManager.INSTANCE.getFileKey(productId);
        if (TextUtils.isEmpty(cacheFileKey)) {
            downloadEngineJsonFile(productId);
        }
    }

    public void downloadEngineJsonFile(String productId) {
        if (TextUtils.isEmpty(productId)) {
            L.i(TAG, "product is empty");
        } else if (INSTANCE.mProductIdSet.contains(productId)) {
            L.i(TAG, "The json file of the current device has been downloaded");
        } else {
            // Returns without any callback or log when the plugin or its model is unavailable.
            IThingMatterDevicePlugin plugin = PluginManager.service(IThingMatterDevicePlugin.class);
            if (plugin == null) {
                return;
            }

            IMatterModel model = plugin.newMatterModel();
            if (model == null) {
                return;
            }

            // The request carries the engine version from ThingMatterController, and null is
            // passed as the third argument.
            model.getPKFileUrlInfo(productId,ThingMatterController.INSTANCE.getDpEngineVersion(), null, new IThingDataCallback<ArrayList<ProductCloudFileBean>>() {
                @Override
                public void onSuccess(ArrayList<ProductCloudFileBean> result) {
                    if (null != result && !result.isEmpty()) {
                        L.i(TAG, String.format("result=%s", JSONObject.toJSONString(result)));
                        for (ProductCloudFileBean bean : result) {
                            if (bean != null) {
                                if (!TextUtils.isEmpty(bean.getUrl()) && !TextUtils.isEmpty(bean.getName())) {
                                    // The file key is the name up to its last underscore, so
                                    // "abc_v2" gives "abc". A name with no underscore is skipped.
                                    int underscoreIndex = bean.getName().lastIndexOf("_");
                                    if (underscoreIndex < 0) {
                                        continue;
                                    }
                                    String fileKey =  bean.getName().substring(0, underscoreIndex);
                                    String downloadUrl = bean.getUrl();
                                    startDownloadFile(productId, fileKey, downloadUrl, getCacheDirectory(), bean.getSize());
                                }
                            }
                        }
                    }
                }

                @Override
                public void onError(String errorCode, String errorMessage) {
                    // Nothing is recorded on failure, so a later checkFile for the product
                    // requests the list again.
                    L.d(TAG, String.format("errorCode=%s;errorMsg=%s", new Object[]{errorCode, errorMessage}));
                }
            });
        }
    }


    /**
     * 根据产品id获取文件key
     */
    public String  getFileKey(String productId){
        if (TextUtils.isEmpty(productId)) {
            return null;
        }
        // A hit in storage is not copied back into mFileKeyMap, so each later call for that
        // product reads storage again.
        String fileKey = mFileKeyMap.get(productId);
        if (TextUtils.isEmpty(fileKey)) {
            fileKey = mFileManager.getString(productId, null);
        }
        return fileKey;
    }


    /**
     * 根据文件key获取文件路径
     */
    public String getFilePathByFileKey(String fileKey) {
        if (TextUtils.isEmpty(fileKey)) {
            return null;
        }
        String filePath = mFilePathMap.get(fileKey);
        if (TextUtils.isEmpty(filePath)) {
            filePath = mFileManager.getString(fileKey, null);
        }
        if (TextUtils.isEmpty(filePath)) {
            return null;
        } else if (isFileExist(filePath)) {
            return filePath;
        } else {
            return null;
        }
    }

    public void putFilePath(String productId, String fileKey, String filePath) {
        // The two mappings are written independently, each only when both of its values are
        // non-empty. For example, putFilePath("p1", "abc", null) records only p1 to abc.
        if (!TextUtils.isEmpty(fileKey) && !TextUtils.isEmpty(filePath)) {
            mFilePathMap.put(fileKey,filePath);
            mFileManager.putString(fileKey, filePath);
        }
        if (!TextUtils.isEmpty(productId) && !TextUtils.isEmpty(fileKey)) {
            mFileKeyMap.put(productId,fileKey);
            mFileManager.putString(productId, fileKey);
            // Adding the product here makes downloadEngineJsonFile skip it for the rest of the
            // process.
            mProductIdSet.add(productId);
        }
    }
}
