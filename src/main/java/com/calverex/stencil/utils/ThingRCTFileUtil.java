/*
 * Builds file paths under the deletable cache directory for downloaded script bundles (an "rn"
 * folder) and for i18n text files, and checks whether those files exist. A bundle directory is
 * named from product key, language and version, and a bundle counts as present only when both its
 * directory and a non-empty bundle file exist. The cleanup methods delete a "tmp/" subfolder, but
 * only when it lists at least one entry. All paths are plain string concatenation, and "rn" is
 * appended straight onto the cache directory string with no separator.
 */
package com.calverex.stencil.utils;

import android.text.TextUtils;

import com.calverex.smart.utils.FileUtil;
import com.calverex.stencil.provider.ThingGWDetailContentProvider;

import java.io.File;

/**
 * RN 包与 i18n 文件在本地缓存目录中的路径工具
 */
@Deprecated
public class ThingRCTFileUtil {
    private static final String TAG = "ThingRCTFileUtil";

    //下载的完整包
    public static final String BUNDLE = "main.jsbundle";
    public static final String SPLIT_BUNDLE = "android.busi.jsbundle";
    private static final String MAIN = "main";

    private static final String ICONFONT = "iconfont.ttf";
    //i18n文件后缀
    private static final String I18N = ".txt";

    private ThingRCTFileUtil(){}

    @Deprecated
    public static boolean isRNUIExists(String dirName) {
        File file = new File(RNUIStoragePath(dirName));
        //main.jsbundle必须存在且非空
        File startFile = new File(RNUIStartPath(RNUIStoragePath(dirName)));
        // A zero-length bundle file counts as missing, as does a missing directory.
        return file.exists() && startFile.exists() && startFile.length() > 0;
    }

    public static boolean isRNUIExists(final String productKey, final String version, final String language) {
        return ThingRCTFileUtil.isBundleExists(productKey, version, language, ThingRCTFileUtil.BUNDLE);
    }

    public static boolean isRNSplitUIExists(final String productKey, final String version, final String language) {
        return ThingRCTFileUtil.isBundleExists(productKey, version, language, ThingRCTFileUtil.SPLIT_BUNDLE);
    }

    public static boolean isBundleExists(
        final String productKey,
        final String version,
        final String language,
        final String bundle) {
            // For productKey "p1", version "1.0" and language "en", the directory is "p1_en_1.0",
            // and the check looks for <cache>rn/p1_en_1.0/<bundle>.
            final String storagePath = ThingRCTFileUtil.rnUIStoragePath(ThingRCTFileUtil.generateRNFileDirName(productKey, version, language));
            final File dirStorage = new File(storagePath);
            final String UIStartPath = ThingRCTFileUtil.rnUIStartPath(storagePath, bundle);
            final File startFile = new File(UIStartPath);
            return dirStorage.exists() && startFile.exists() && (startFile.length() > 0);
    }

    public static void checkRNsUI(String productVersionName) {
        // Uses the same "tmp/" subfolder that checkTheUi builds for the script case.
        String dirPath = ThingRCTFileUtil.rnUIStoragePath("tmp/" + productVersionName);

        File dir = new File(dirPath);
        File[] files = dir.listFiles();

        // listFiles returns null when the path is not a readable directory, so a missing folder is
        // skipped and an empty folder is left in place.
        if (files != null && files.length > 0) {
            FileUtil.delete(new File(dirPath));
        }
    }

    public static String rnUIStoragePath(String directory) {
    	// Yields the same string as RNUIStoragePath(String).
    	return ThingRCTFileUtil.localHtmlStoragePath() + File.separator + directory;
    }

    public static String rnUIStartPath(final String uiStoragePath) {
    	return ThingRCTFileUtil.rnUIStartPath(uiStoragePath, BUNDLE);
    }

    public static String rnUIStartPath(final String uiStoragePath, final String bundleName) {
    	return uiStoragePath + File.separator + bundleName;
    }

    public static String localHtmlStoragePath() {
        return StorageUtil.getThingDeletableCacheDirectory() + "rn";
    }

    public static String RNUIStoragePath(String identification) {
        return localHtmlStoragePath() + File.separator + identification;
    }

    public static String RNUIStoragePath() {
        return localHtmlStoragePath();
    }

    public static String RNUIMainPath(String identification) {
        // RNUIStartPath returns identification/main.jsbundle, so the result is
        // <cache>rn/identification/main.jsbundle.
        return localHtmlStoragePath() + File.separator + RNUIStartPath(identification);
    }

    public static String RNUIJSMainPath(String identification) {
        // Points at a file or folder named "main" with no extension, not at main.jsbundle.
        return localHtmlStoragePath() + File.separator + identification + File.separator + MAIN;
    }


    public static void checkTheUi(String identification, boolean isRN) {
        // Only the text before the first underscore is used, so "p1_en_1.0" selects the tmp/p1
        // folder.
        String[] hairy = identification.split("_");
        String uiPath;
        if (isRN) {
            uiPath = ThingRCTFileUtil.RNUIStoragePath("tmp/" + hairy[0]);
        } else {
            uiPath = WebViewUtils.h5UIStoragePath("tmp/" + hairy[0]);
        }
        File dir = new File(uiPath);
        File[] files = dir.listFiles();
        if (files != null && files.length > 0) {
            FileUtil.delete(new File(uiPath));
        }
    }

    //productKey_language_version
    public static String generateRNFileDirName(String productKey, String version, String language) {
        // The order is key, language, version, not the parameter order: ("p1", "1.0", "en") gives
        // "p1_en_1.0".
        return productKey + "_" + language + "_" + version;
    }


     public static String RNUIStartPath(String uiStoragePath) {
        return uiStoragePath + File.separator + BUNDLE;
     }


    public static boolean isI18nExists(String productKey, long confVersion){

        String existedPath = getI18nFileName(productKey, confVersion);
        File i18nFile = new File(existedPath);
        return i18nFile.exists();
    }

    public static String getI18nFileName(String productKey, long confVersion){
        String existedPath = getI18nPath(productKey);

        // The directory path already ends in a separator, so confVersion 3 for "p1" gives
        // <cache><i18n path>/p1/3.txt.
        existedPath = existedPath + confVersion + I18N;
        return existedPath;
    }

    public static String getI18nPath(String productKey){
        // The cache directory and the i18n path constant are joined with no separator between
        // them.
        return  StorageUtil.getThingDeletableCacheDirectory() + ThingGWDetailContentProvider.TYRCT_I18N_PATH + File.separator + productKey + File.separator;
    }

    public static String getRNTempDir(String productKey){

        // Uses the same prefix as localHtmlStoragePath, plus the product key and a trailing
        // separator.
        return StorageUtil.getThingDeletableCacheDirectory()
            + "rn"
            + File.separator + productKey + File.separator;
    }

    public static boolean isI18nExists(String productKey, String coreVersion, long confVersion){

        String existedPath = getI18nFileName(productKey, coreVersion, confVersion);
        File i18nFile = new File(existedPath);
        return i18nFile.exists();
    }

    public static String getI18nFileName(String productKey, String coreVersion, long confVersion){

        String btPid = productKey;
        String existedPath = getI18nPath(btPid, coreVersion);
        existedPath = existedPath + confVersion + I18N;

        return existedPath;
    }

    public static String getI18nPath(String productKey, String coreVersion){
        // The folder name comes from getProductKey, so an empty coreVersion gives the same path as
        // getI18nPath(productKey).
        return  StorageUtil.getThingDeletableCacheDirectory() + ThingGWDetailContentProvider.TYRCT_I18N_PATH + File.separator + getProductKey(productKey, coreVersion) + File.separator;
    }

    public static String getProductKey(String productKey, String coreVersion)
    {
        //productKey + coreVersion
        if (TextUtils.isEmpty(coreVersion))
        {
            return productKey;
        }

        return productKey + "_" + coreVersion;
    }

}
