/*
 * Downloads, verifies and unpacks one panel UI package, either an RN bundle or an H5 package
 * depending on the builder's type. startDownload asks GwUpdateBussiness for the package
 * description, and the OkHttp downloader fetches its content into the temporary download path.
 * onDownloadFinish checks the base64 MD5, and unZipFile then extracts on an I/O thread into a temp
 * directory before renaming it to the final one. Results and progress go to the single
 * IUIDownloaderListener along with the originating Builder. onDestroy cancels the transfer and
 * business calls and sets a flag that turns later listener callbacks into no-ops.
 */
package com.calverex.stencil.global.model;

import com.calverex.smart.android.base.ThingSmartSdk;
import com.calverex.smart.android.common.utils.MD5Util;
import com.calverex.smart.android.network.Business;
import com.calverex.smart.android.network.http.BusinessResponse;
import com.calverex.smart.android.sec.storage.ThingSecurityPreferenceGlobalUtil;
import com.calverex.smart.asynclib.schedulers.ThreadEnv;
import com.calverex.smart.download.R;
import com.calverex.smart.utils.FileUtil;
import com.calverex.smart.utils.NumberUtils;
import com.calverex.stencil.bean.UiBean;
import com.calverex.stencil.business.GwUpdateBussiness;
import com.calverex.stencil.utils.ThingRCTFileUtil;
import com.calverex.stencil.utils.WebViewUtils;
import com.calverex.utilscore.filedownloader.Downloader;
import com.calverex.utilscore.filedownloader.OkHttpDownloader;

import java.io.File;
import java.io.IOException;

/**
 * Desc:thing电器ui包 可以是h5 也可以是Rn
 *
 */
public final class ThingUIDownloader implements Downloader.OnDownloaderListener {
    private static final String ERROR_MD5_IS_NOT_SUPPORT = "1002";
    private static final String ERROR_MD5_IS_NOT_RIGHT = "1012";
    private static final String ERROR_UNZIP_FAILURE = "1013";
    private static final int MILLIS_IN_SECOND = 1000;
    private static final int SECOND_COUNT = 10;
    private final GwUpdateBussiness mGwBusiness;
    private final OkHttpDownloader mDownloader;
    private UiBean mUiBean;
    private final String downloadPath;
    private final String uiId;
    private final String appRNVersion;
    private final String uiType;
    private final String unZipPath;
    private final String uiPhase;

    private final Builder mBuilder;
    /**
     * Set only by onDestroy and checked before every listener call; it is never reset, so a
     * destroyed instance stays silent even if started again.
     */
    private boolean mDestroy;
    /**
     * Wall-clock start of the file transfer, used to report the download duration in milliseconds.
     */
    private long mStartTime;

    private ThingUIDownloader(Builder builder) {
        mBuilder = builder;
        downloadPath = builder.getDownloadPath();
        uiId = builder.getUiId();
        appRNVersion = builder.getAppRNVersion();
        downloadTag = builder.getTag();
        uiType = builder.getUiType();
        unZipPath = builder.getUnZipPath();
        uiPhase = builder.getUiPhase();
        mGwBusiness = new GwUpdateBussiness();
        mDownloader = new OkHttpDownloader(ThingSmartSdk.getApplication(), ThreadEnv.ioExecutor());
    }

    private final Object downloadTag;

    public void onDestroy() {
        mDestroy = true;
        mDownloader.cancelDownload();
        mGwBusiness.onDestroy();
    }

    public void startDownload() {
        mGwBusiness.updateGWUI(uiId, uiType, uiPhase, new Business.ResultListener<UiBean>() {
            @Override
            public void onFailure(BusinessResponse bizResponse, UiBean uiBean, String apiName) {
                resultError(bizResponse.getErrorCode(), bizResponse.getErrorMsg());
            }

            @Override
            public void onSuccess(BusinessResponse bizResponse, UiBean uiBean, String apiName) {
                // Stores the package's rnBizPack and file size in secure preferences under keys
                // built from uiId plus uiPhase, e.g. "abc" and "beta" give "abcbetasplit" and
                // "abcbetasize", before the transfer starts.
                ThingSecurityPreferenceGlobalUtil.set(uiId + uiPhase + "split", uiBean.getRnBizPack());
                ThingSecurityPreferenceGlobalUtil.set(uiId + uiPhase + "size", uiBean.getFileSize());
                downloadFile(uiBean);
            }
        });
    }

    private void resultError(String errCode, String errMessage) {
        if (mDestroy) {
            return;
        }
        // The listener is read once into a local, so the null check and the call see the same
        // reference.
        IUIDownloaderListener listener = this.mListener;
        if (listener != null) {
            listener.onError(mBuilder, errCode, errMessage);
        }
    }

    private void resultSuccess() {
        if (mDestroy) {
            return;
        }
        IUIDownloaderListener listener = this.mListener;
        if (listener != null) {
            listener.onSuccess(mBuilder);
        }
    }

    private void downloadFile(UiBean uiBean) {
        mUiBean = uiBean;
        mStartTime = System.currentTimeMillis();
        mDownloader.setListener(this);
        // The expected size passed to the downloader is the bean's file size string parsed by
        // NumberUtils.
        mDownloader.download(mUiBean.getContent(), downloadPath, NumberUtils.toLong(mUiBean.getFileSize()));
    }

    @Override
    public void onDownloadProgress(int progress) {
        if (mDestroy) {
            return;
        }
        IUIDownloaderListener listener = this.mListener;
        if (listener != null) {
            listener.onProgress(mBuilder, progress);
        }
    }

    @Override
    public void onDownloadError(int errorCode, String errorMsg) {
        // The failure is logged to the server even after onDestroy; only the listener call is
        // suppressed.
        resultError(String.valueOf(errorCode), errorMsg);
        UIDownloadLogToServer.downloadFail(errorMsg);
    }

    @Override
    public void onDownloadFinish(String filePath) {
        // Duration is milliseconds since downloadFile, narrowed to int; size is the advertised
        // file size, not the bytes on disk.
        UIDownloadLogToServer.downloadSuccess(
                (int) ((System.currentTimeMillis() - mStartTime)),
                NumberUtils.toLong(mUiBean.getFileSize()));
        final File file = new File(filePath);
        // A mismatched archive is deleted and reported as 1012; extraction runs off the calling
        // thread on the I/O executor.
        if (!checkUIMd5(file)) {
            resultError(ERROR_MD5_IS_NOT_RIGHT, ThingSmartSdk.getApplication().getString(R.string.download_error_with_md5_unrectify));
            FileUtil.deleteFileSafely(file);
        } else {
            ThreadEnv.io().execute(new Runnable() {
                @Override
                public void run() {
                    unZipFile(file);
                }
            });
        }
    }

    private void unZipFile(File file) {
        // Example: unZipPath "/ui" and directory name "abc_1.2" extract into "/ui/abc_1.2temp",
        // which is then renamed to "/ui/abc_1.2".
        String path = unZipPath + File.separator + mBuilder.getUIDirName();
        String tempPath = path + "temp";
        boolean unZipResult = unZipAndDeleteSrcFile(file.getAbsolutePath(), tempPath);
        // A failed extraction, a failed archive deletion or a failed rename all yield 1013;
        // short-circuiting skips the rename when extraction failed.
        if (!unZipResult || !FileUtil.renameFilePath(tempPath, path)) {
            ThreadEnv.ui().execute(new Runnable() {
                @Override
                public void run() {
                    resultError(ERROR_UNZIP_FAILURE, ThingSmartSdk.getApplication().getString(R.string.download_unzip_error));
                }
            });
        } else {
            // Results are delivered on the UI thread, and success is reported only if the final
            // directory exists at that moment.
            ThreadEnv.ui().execute(new Runnable() {
                @Override
                public void run() {
                    if (FileUtil.isExists(path)) {
                        resultSuccess();
                    } else {
                        resultError(ERROR_UNZIP_FAILURE, ThingSmartSdk.getApplication().getString(R.string.download_unzip_error));
                    }
                }
            });
        }
    }

    /**
     * Performs the same extract-then-rename into RN storage. The directory name is built from
     * uiId, uiPhase and appRNVersion, while the builder uses uiVersion in the middle position.
     */
    public static boolean unZipFileStatic(File file, String uiId, String uiPhase, String appRNVersion) {
        String baseRNPath = ThingRCTFileUtil.RNUIStoragePath();
        String dirName = ThingRCTFileUtil.generateRNFileDirName(uiId, uiPhase, appRNVersion);
        String path = baseRNPath + File.separator + dirName;
        String tempPath = path + "temp";
        boolean unZipResult = unZipAndDeleteSrcFile(file.getAbsolutePath(), tempPath);
        if (!unZipResult || !FileUtil.renameFilePath(tempPath, path)) {
            return false;
        }
        return true;
    }

    private boolean checkUIMd5(File file) {
        try {
            // Compares the base64 MD5 of the downloaded file with the bean's value; a mismatch
            // deletes the file here.
            String fileMD5 = MD5Util.md5AsBase64(file);
            if (!(mUiBean.getFileMd5()).equals(fileMD5)) {
                FileUtil.deleteFileSafely(file);
                return false;
            }
            return true;
        } catch (IOException e) {
            // If hashing fails, 1002 is reported here, and onDownloadFinish then reports 1012 as
            // well, so the listener can see two errors.
            resultError(ERROR_MD5_IS_NOT_SUPPORT, e.getMessage());
            return false;
        }
    }

    private static boolean unZipAndDeleteSrcFile(String fileName, String path) {
        // Returns true only when extraction succeeded and the source archive was deleted.
        boolean result = false;
        if (unZip(fileName, path)) {
            result = FileUtil.deleteFileSafely(new File(fileName));
        }
        return result;
    }

    private static boolean unZip(String srcFileName, String path) {
        return TarGz.unTargzFile(srcFileName, path);
    }

    private IUIDownloaderListener mListener;

    public void setListener(IUIDownloaderListener listener) {
        this.mListener = listener;
    }

    public static class Builder {
        private String uiId;
        private String uiVersion;
        private IUIDownloaderListener mIUIDownloaderListener;
        private String appRNVersion;
        private String uiType;
        private String uiPhase;
        private String downloadPath;
        private String unZipPath;
        private Object tag;

        public String getUiId() {
            return uiId;
        }

        public Builder setUiId(String uiId) {
            this.uiId = uiId;
            return this;
        }

        public String getUiVersion() {
            return uiVersion;
        }

        public Builder setUiVersion(String uiVersion) {
            this.uiVersion = uiVersion;
            return this;
        }

        public String getAppRNVersion() {
            return appRNVersion;
        }

        public Builder setAppRNVersion(String appRNVersion) {
            this.appRNVersion = appRNVersion;
            return this;
        }

        public String getUiPhase() {
            return uiPhase;
        }

        public Builder setUiPhase(String uiPhase) {
            this.uiPhase = uiPhase;
            return this;
        }

        public String getUiType() {
            return uiType;
        }

        public Builder setUiType(String uiType) {
            this.uiType = uiType;
            // Setting the type also fixes both storage roots, with downloads going to the root's
            // "tmp/" subpath. "RN" (exact, case-sensitive) chooses RN storage; anything else,
            // including null, chooses H5 storage. Later setDownloadPath or setUnZipPath calls
            // override them.
            boolean isRN = TYPE_RN.equals(getUiType());
            setDownloadPath(isRN ? ThingRCTFileUtil.RNUIStoragePath("tmp/") : WebViewUtils.h5UIStoragePath("tmp/"));
            setUnZipPath(isRN ? ThingRCTFileUtil.RNUIStoragePath() : WebViewUtils.h5UIStoragePath());
            return this;
        }

        public String getUIDirName() {
            // The name is recomputed from current fields on each call, so changing id, version or
            // type after starting changes the key the manager uses for this download. Non-RN
            // example: "abc" and "1.2" give "abc_1.2".
            if (TYPE_RN.equals(getUiType())) {
                return ThingRCTFileUtil.generateRNFileDirName(getUiId(), getUiVersion(), getAppRNVersion());
            }
            return getUiId() + "_" + getUiVersion();
        }

        public Object getTag() {
            return tag;
        }

        public Builder setTag(Object tag) {
            this.tag = tag;
            return this;
        }

        public String getDownloadPath() {
            return downloadPath;
        }

        public Builder setDownloadPath(String downloadPath) {
            this.downloadPath = downloadPath;
            return this;
        }

        public String getUnZipPath() {
            return unZipPath;
        }

        public Builder setUnZipPath(String unZipPath) {
            this.unZipPath = unZipPath;
            return this;
        }

        public static final String TYPE_RN = "RN";

        public IUIDownloaderListener getDownloaderListener() {
            return mIUIDownloaderListener;
        }

        public Builder setDownloaderListener(IUIDownloaderListener listener) {
            this.mIUIDownloaderListener = listener;
            return this;
        }


        /**
         * Values are copied into the downloader here, but unZipFile and the listener callbacks
         * still read the builder itself, so it should not be changed after build.
         */
        public ThingUIDownloader build() {
            return new ThingUIDownloader(this);
        }


    }

    /**
     * Callbacks carry the originating Builder so receivers can recover its tag and directory name.
     */
    public interface IUIDownloaderListener {
        void onError(Builder builder, String code, String errorMsg);

        void onSuccess(Builder builder);

        void onProgress(Builder builder, int progress);

    }


}
