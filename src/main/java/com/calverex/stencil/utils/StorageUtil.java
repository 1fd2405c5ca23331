/*
 * Deprecated collection of storage helpers that resolves media and cache directories, reads free
 * and total space through StatFs, and totals and formats folder sizes. The Thing cache directory
 * is resolved once from the app files directory and then remembered in preferences, so later calls
 * return the stored path. Folder sizing walks directories recursively, and getStorageSizeForM sums
 * several roots, skipping any that throw, before setFileSize turns the byte count into a KB or M
 * string. The deprecated cache-directory methods try external storage first and fall back to
 * internal, creating the directory and logging when that fails.
 */
package com.calverex.stencil.utils;

import android.content.Context;
import android.os.Build;
import android.os.Environment;
import android.os.StatFs;
import android.text.TextUtils;

import com.calverex.smart.android.base.ThingSmartSdk;
import com.calverex.smart.android.common.utils.L;
import com.calverex.smart.api.MicroContext;

import java.io.File;
import java.text.DecimalFormat;
import java.util.List;

@Deprecated
public class StorageUtil {

    /**
     * Returned by the external size methods when external storage is not mounted, so callers must
     * check for -1 before using the value as a byte count.
     */
    private static final int ERROR = -1;
    private final static String ENV_EXTERNAL_STORAGE = "EXTERNAL_STORAGE";
    private final static String ENV_SECONDARY_STORAGE = "SECONDARY_STORAGE";
    private static final String TAG = "StorageUtil";

    /**
     *  检查是否有外存卡
     *  @Deprecated
     */
    @Deprecated
    public static boolean externalMemoryAvailable() {
        return Environment.getExternalStorageState().equals(
                Environment.MEDIA_MOUNTED);
    }

    /**
     * 返回系统图片文件的默认目录
     * @return 返回图片默认目录路径
     */
    public static String  getSystemAblumPath(){
        // On Q and later this resolves through getExternalFile to the app-specific DCIM directory
        // rather than the shared camera folder.
        return getExternalFile(Environment.DIRECTORY_DCIM).getAbsolutePath();
    }

    /**
     * 返回系统视频文件的默认目录
     *
     * @return 返回视频默认目录路径
     * @Deprecated
     */
    @Deprecated
    public static String getSystemVedioPath() {
        return getExternalFile(Environment.DIRECTORY_MOVIES).getAbsolutePath();

    }

    private static boolean isAboveQ() {
        return  Build.VERSION_CODES.Q <= Build.VERSION.SDK_INT;

    }

    /**
     *  获取文件目录
     */
    public static File getExternalFile(String type){
        // On Q and later this gives an app-specific directory rather than the shared public one,
        // and when getExternalFilesDir returns null a directory under internal files is used.
        if (isAboveQ()) {
            File dir = MicroContext.getApplication().getExternalFilesDir(type);
            return dir != null ? dir : new File(MicroContext.getApplication().getFilesDir(), type);
        }
        // Before Q the shared public directory for the type is returned, and it is not created
        // here.
        return Environment.getExternalStoragePublicDirectory(type);

    }

    private static final String PREF_CACHE_INTERNAL_DIR = "thing_cache_internal_directory";

    /**
     * 获取保存Thing媒资数据的缓存目录，该目录为内部存储目录。
     * @return 保存媒资数据的缓存目录，如果获取失败，返回空字符串。
     */
    public static String getThingCacheDirectory() {
        String thingCacheDirectory = com.calverex.smart.android.base.utils.PreferencesUtil.getString(PREF_CACHE_INTERNAL_DIR);
        // A stored path wins even if the files directory would now resolve differently, so the
        // directory stays the same across calls.
        if (!TextUtils.isEmpty(thingCacheDirectory)) {
            return thingCacheDirectory;
        }
        thingCacheDirectory = ThingSmartSdk.getApplication().getFilesDir().getAbsolutePath();
        if (!TextUtils.isEmpty(thingCacheDirectory)) {
            com.calverex.smart.android.base.utils.PreferencesUtil.set(PREF_CACHE_INTERNAL_DIR, thingCacheDirectory);
            return thingCacheDirectory;
        }
        return "";
    }

    /**
     * 获取保存Thing媒资数据的缓存目录(内部存储可删除目录)。
     * @see #getThingCacheDirectory()
     * @return 保存可删除Thing媒资数据的缓存目录，如果获取失败，返回空字符串。
     */
    public static String getThingDeletableCacheDirectory() {
        String thingCacheDirectory = getThingCacheDirectory();
        if (TextUtils.isEmpty(thingCacheDirectory)) {
            return "";
        }
        // Example: a cache path of /data/x/files yields /data/x/files/deletable/ with a trailing
        // separator; the directory itself is not created.
        return thingCacheDirectory + File.separator + "deletable" + File.separator;
    }

    /**
     *  获取内部存储可用大小
     */
    @Deprecated
    public static long getAvailableInternalMemorySize() {
        File path = Environment.getDataDirectory();
        StatFs stat = new StatFs(path.getPath());
        long blockSize = stat.getBlockSize();
        long availableBlocks = stat.getAvailableBlocks();
        // Block count times block size in long arithmetic, e.g. 1,000,000 free blocks of 4096
        // bytes gives 4,096,000,000 bytes.
        return availableBlocks * blockSize;
    }

    /**
     *  获取内部存储总大小
     */
    @Deprecated
    public static long getTotalInternalMemorySize() {
        File path = Environment.getDataDirectory();
        StatFs stat = new StatFs(path.getPath());
        long blockSize = stat.getBlockSize();
        long totalBlocks = stat.getBlockCount();
        return totalBlocks * blockSize;
    }

    /**
     * 获取外部存储可用空间
     */
    public static long getAvailableExternalMemorySize() {
        // Only a fully mounted state counts; read-only mounts or removed media give ERROR.
        if (externalMemoryAvailable()) {
            File path = Environment.getExternalStorageDirectory();
            StatFs stat = new StatFs(path.getPath());
            long blockSize = stat.getBlockSize();
            long availableBlocks = stat.getAvailableBlocks();
            return availableBlocks * blockSize;
        } else {
            return ERROR;
        }
    }

    /**
     * 获取外部存储总空间
     */
    public static long getTotalExternalMemorySize() {
        if (externalMemoryAvailable()) {
            File path = Environment.getExternalStorageDirectory();
            StatFs stat = new StatFs(path.getPath());
            long blockSize = stat.getBlockSize();
            long totalBlocks = stat.getBlockCount();
            return totalBlocks * blockSize;
        } else {
            return ERROR;
        }
    }


    /**
     *  获取文件夹大小
     */
    public static long getFolderSize(File folder) throws Exception {
        long size = 0;
        // listFiles returns null when folder is not a directory or cannot be read, and the loop
        // then throws, which the throws clause passes to the caller.
        File[] fileList = folder.listFiles();
        for (File aFileList : fileList) {
            if (aFileList.isDirectory()) {
                // Subdirectories are summed recursively; only regular file lengths add to the
                // total, not the directory entries themselves.
                size = size + getFolderSize(aFileList);
            } else {
                size = size + aFileList.length();

            }
        }

        return size;
    }

    /**
     *  格式化文件大小
     */
    public static String setFileSize(long size) {
        DecimalFormat decimalFormat = new DecimalFormat("###.##");
        float tempFileSize = (float) size / 1024f / 1024f;
        // Below one megabyte the value is shown in KB: 512000 bytes is about 0.49 MB, so it
        // becomes 500 and prints "500KB", while 1572864 bytes is exactly 1.5 MB and prints "1.5M".
        // The pattern keeps up to two decimals and drops trailing zeros.
        if (tempFileSize < 1) {
            tempFileSize = (float) size / 1024f;
            return decimalFormat.format(new Float(tempFileSize).doubleValue()) + "KB";
        }
        // There is no larger unit, so 2 GB prints as "2048M".
        return decimalFormat.format(new Float(tempFileSize).doubleValue()) + "M";
    }

    public static String getStorageSizeForM(List<String> pathList) {
        long sumSize = 0;
        for (String path : pathList) {
            try {
                // An exception inside one path discards that whole path's partial total, including
                // subfolders already summed, while the other paths still count.
                sumSize += getFolderSize(new File(path));
            } catch (Exception ignored) {

            }
        }
        return setFileSize(sumSize);
    }

    /**
     * @Deprecated
     */
    @Deprecated
    public static File getCacheDirectory(Context context, String cacheDir) {
        // Internal storage is used only when the external lookup returns null.
        File appCacheDir = getExternalCacheDirectory(context, cacheDir);
        if (appCacheDir == null) {
            appCacheDir = getInternalCacheDirectory(context, cacheDir);
        }

        if (appCacheDir == null) {
            L.e("getCacheDirectory", "getCacheDirectory fail ,the reason is mobile phone unknown exception !");
        } else {
            // When mkdirs fails the error is logged, but the directory that does not exist is
            // still returned.
            if (!appCacheDir.exists() && !appCacheDir.mkdirs()) {
                L.e("getCacheDirectory", "getCacheDirectory fail ,the reason is make directory fail !");
            }
        }
        return appCacheDir;
    }

    /**
     * @Deprecated
     */
    @Deprecated
    public static File getExternalCacheDirectory(Context context, String cacheDir) {
        File appCacheDir = null;
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            // An empty cacheDir selects the external cache directory; a name selects the external
            // files subdirectory of that type, not a folder under the cache.
            if (TextUtils.isEmpty(cacheDir)) {
                appCacheDir = context.getExternalCacheDir();
            } else {
                appCacheDir = context.getExternalFilesDir(cacheDir);
            }
            if (appCacheDir == null) {
                L.e("getExternalDirectory", "getExternalDirectory fail ,the reason is sdCard unknown exception !");
            } else {
                if (!appCacheDir.exists() && !appCacheDir.mkdirs()) {
                    L.e("getExternalDirectory", "getExternalDirectory fail ,the reason is make directory fail !");
                }
            }
        } else {
            L.e("getExternalDirectory", "getExternalDirectory fail ,the reason is sdCard nonexistence or sdCard mount fail !");
        }
        return appCacheDir;
    }

    /**
     * @Deprecated
     */
    @Deprecated
    public static File getInternalCacheDirectory(Context context, String cacheDir) {
        File appCacheDir;
        // Likewise, a named cacheDir goes under the internal files directory, so only the unnamed
        // case lands in the system cache directory.
        if (TextUtils.isEmpty(cacheDir)) {
            appCacheDir = context.getCacheDir();
        } else {
            appCacheDir = new File(context.getFilesDir(), cacheDir);
        }
        if (!appCacheDir.exists() && !appCacheDir.mkdirs()) {
            L.e("getInternalDirectory", "getInternalDirectory fail ,the reason is make directory fail !");
        }
        return appCacheDir;
    }
}
