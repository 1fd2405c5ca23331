/*
 * Shared base for file downloaders: it holds the request state a subclass fills in, checks
 * connectivity and free space before a download, streams a response body onto the end of a partial
 * file, and builds TLS objects from the platform's default trust store. A subclass sets mUrl,
 * mFilePath, mFileSize and mListener, calls checkDownloadEnvironment, and starts its transfer only
 * when that returns true, later handing the body and an opened file to copy. Result codes from
 * copy share one int space with DOWNLOAD_NOT_STARTED and DOWNLOAD_SUCCESS, so all the values must
 * stay distinct.
 */
package com.calverex.utilscore.filedownloader;

import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.os.StatFs;

import com.calverex.utilscore.logger.ThingLogUtil;
import com.calverex.utilscore.network.NetworkUtils;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.nio.ByteBuffer;
import java.nio.channels.FileChannel;
import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;

import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

import okhttp3.Response;

public abstract class DownloadBase {

    private static final String TAG = "DownloadManager";

    /**
     * Sent as the User-Agent header by getRequestHeaders; being static, one value serves every
     * downloader.
     */
    private static String USER_AGENT = "TY-UA=APP/Android";

    private final int BUFFER_SIZE = 8192;
    //占用空间大小计算时留的保险空间
    private final long FOR_ENOUGH_SAPCE = 2 * 1024 * 1024l;
    //err
    public static final int ERROR_NO_SD_CARD = -4; // SDCARD不可用
    public static final int ERROR_URL = -5;// DOWNLOAD ERROR
    public static final int ERROR_IO = -6;// 在下载、写入文件的过程中IO异常
    public static final int ERROR_NETWORK = -7;// 网络异常
    protected static final int ERROR_REQUEST = -8;// 请求异常
    public static final int ERROR_NO_NETWORK = 50501; // 网络不可用
    public static final int ERROR_SSL = 50502;

    /**
     * Non-error results that share the int space of the ERROR_ codes; the subclass's downloadError
     * treats 0 as nothing to report and 1 as finished.
     */
    protected final int DOWNLOAD_NOT_STARTED = 0;
    protected final int DOWNLOAD_SUCCESS = 1;

    protected static final String TEMP_SUFFIX = ".download";
    protected long mFileSize;
    protected Downloader.OnDownloaderListener mListener;
    /**
     * Written by cancel calls from other threads and by copy itself at end of stream, and read on
     * each pass of the copy loop, hence volatile; the subclass clears it at the start of each
     * download.
     */
    protected volatile boolean mInterrupt;
    protected Context mContext;
    protected Map<String, String> param = new HashMap<>();
    protected boolean overwrite;
    protected String saveName;

    protected Handler mDelivery;
    protected String mUrl;//下载资源的绝对地址
    protected String mFilePath;//下载文件后，想要保存到哪个目录下， 文件最终被保存在  mFilePath + "/" + 网络资源的最后的文件名
    protected String mFileAbsolutePath;//文件最终被保存在  mFilePath + "/" + 网络资源的最后的文件名
    protected ExecutorService executorService;

    /**
     * 在错误信息后附加的响应码，供与CDN对接排查
     *
     * @param response http响应
     * @return 响应码，无响应时为 " --"
     */
    protected String getHeadInfoForCDN(Response response) {
        if (response == null) {
            return " --";
        }
        return " " + response.code();
    }

    /**
     * 在开始下载前，验证网络是否可用，存储空间是否足够
     *
     * @return 1、网络可用、空间足够，就可以进行文件的下载了
     * 2、条件不可用，通过onDownloadError()回调出去并返回false
     */
    public boolean checkDownloadEnvironment() {
        if (!NetworkUtils.isNetworkAvailable(mContext)) {
            if (null != mListener) {
                mListener.onDownloadError(ERROR_NO_NETWORK, mContext.getString(R.string.thing_network_error));
            }
            return false;
        }

        // The directory is created first because StatFs needs an existing path; if StatFs still
        // cannot be built, the free space stays 0, so with any non-negative mFileSize the check
        // below fails.
        File file = new File(mFilePath);
        if (!file.exists()) {
            file.mkdirs();
        }
        File path = file;
        StatFs statFs = null;
        try {
            statFs = new StatFs(path.getAbsolutePath());
        } catch (Exception e) {
            e.printStackTrace();
        }
        long totalSpace = 0;
        if (statFs != null) {
            // API 18 added the long-returning getters; older releases cast to long before
            // multiplying so large volumes do not overflow int.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
                totalSpace = statFs.getAvailableBlocksLong() * statFs.getBlockSizeLong();
            } else {
                totalSpace = (long) statFs.getAvailableBlocks() * statFs.getBlockSize();
            }
        }
        ThingLogUtil.d("totalSpace", String.valueOf(totalSpace));
        ThingLogUtil.d("totalSpace", String.valueOf(mFileSize));
        // The margin is 2 MiB, so a 100 MiB file needs at least 102 MiB free, and a size of 0
        // still needs the margin.
        if (totalSpace < mFileSize + FOR_ENOUGH_SAPCE) {
            if (null != mListener) {
                mListener.onDownloadError(Downloader.OnDownloaderListener.ERROR_NOT_ENOUGH_SPACE, mContext.getString(R.string.local_space_no_enough));
            }
            return false;
        }

        return true;
    }

    /**
     * 实质下载文件的方法，验证阶段通过后，将会调用startDownload()，进行下载工作
     */
    protected abstract void startDownload();

    /**
     * Appends everything readable from inputstream to randomFile, starting at the file's current
     * end so a resumed download continues where the partial file stopped, and reports progress as
     * a whole percent of mFileSize after each write. Returns DOWNLOAD_SUCCESS only when the stream
     * ended and the file length equals mFileSize exactly; read failures and a length mismatch give
     * ERROR_NETWORK, while seek or write failures give ERROR_IO. Both streams, the file and its
     * channel are closed on every path, so callers must not reuse them.
     */
    protected int copy(InputStream inputstream, RandomAccessFile randomFile) {
        if (inputstream == null || randomFile == null) {
            return ERROR_IO;
        }
        byte data[] = new byte[BUFFER_SIZE];
        BufferedInputStream bufferedInputStream = new BufferedInputStream(inputstream, BUFFER_SIZE);

        FileChannel channel = null;
        try {
            try {
                channel = randomFile.getChannel();
                channel.position(randomFile.length());
            } catch (IOException e) {
                e.printStackTrace();
                return ERROR_IO;
            }
            // A cancel sets mInterrupt and ends the loop early; unless the file happens to be
            // complete, the length check below then sees a short file and returns ERROR_NETWORK.
            while (!mInterrupt) {
                int count;
                try {
                    count = bufferedInputStream.read(data, 0, BUFFER_SIZE);
                } catch (IOException e) {
                    ThingLogUtil.e(TAG, "ERROR_NETWORK " + e.toString());
                    e.printStackTrace();
                    return ERROR_NETWORK;
                }
                if (count == -1) {
                    // 读取完毕
                    mInterrupt = true;
                    break;
                }
                long size;
                try {
                    channel.write(ByteBuffer.wrap(data, 0, count));
                    size = channel.size();
                } catch (IOException e) {
                    e.printStackTrace();
                    return ERROR_IO;
                }
                if (0 < mFileSize && mListener != null) {
                    // Uses the channel's total size, including bytes from earlier attempts: 3 MiB
                    // on disk of a 4 MiB file gives 75.
                    mListener.onDownloadProgress((int) (size * 100 / mFileSize));
                }
            }
            //断点续传时，如果网络受到影响，没下载完成，却被认为已经下载完毕的bug
            try {
                ThingLogUtil.d("DownloadManager", "mFileSize =" + mFileSize + " out.length()=" + randomFile.length());
                if (mFileSize != randomFile.length()) {
                    ThingLogUtil.d(TAG, "mFileSize: " + mFileSize);
                    return ERROR_NETWORK;
                } else {
                    ThingLogUtil.d(TAG, "mFileSize: success " + mFileSize);
                }
            } catch (IOException e) {
                e.printStackTrace();
                return ERROR_NETWORK;
            }
        } finally {
            try {
                randomFile.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
            try {
                bufferedInputStream.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
            try {
                inputstream.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
            if (null != channel) {
                try {
                    channel.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }

        return DOWNLOAD_SUCCESS;
    }

    /**
     * Builds a new map on every call, so callers can add headers without changing what other
     * downloads send.
     */
    public static Map<String, String> getRequestHeaders() {
        Map<String, String> headers = new HashMap<>(1);

        headers.put("User-Agent", USER_AGENT);

        return headers;
    }

    /**
     * Initialising the factory with a null KeyStore makes it use the platform's default CA store.
     * Exactly one X509TrustManager is required; anything else throws IllegalStateException, and a
     * missing algorithm becomes AssertionError, so callers must be ready for unchecked failures.
     */
    protected X509TrustManager systemDefaultTrustManager() {
        try {
            TrustManagerFactory trustManagerFactory = TrustManagerFactory.getInstance(
                    TrustManagerFactory.getDefaultAlgorithm());
            trustManagerFactory.init((KeyStore) null);
            TrustManager[] trustManagers = trustManagerFactory.getTrustManagers();
            if (trustManagers.length != 1 || !(trustManagers[0] instanceof X509TrustManager)) {
                throw new IllegalStateException("Unexpected default trust managers:"
                        + Arrays.toString(trustManagers));
            }
            return (X509TrustManager) trustManagers[0];
        } catch (GeneralSecurityException e) {
            ThingLogUtil.e(TAG, "The system has no X509TrustManager");
            throw new AssertionError(); // The system has no TLS. Just give up.
        }
    }

    /**
     * Builds a TLS context that trusts only the given manager, with default key managers and
     * randomness; failure to create the context surfaces as AssertionError.
     */
    protected SSLSocketFactory systemDefaultSslSocketFactory(X509TrustManager trustManager) {
        try {
            SSLContext sslContext = SSLContext.getInstance("TLS");
            sslContext.init(null, new TrustManager[]{trustManager}, null);
            return sslContext.getSocketFactory();
        } catch (GeneralSecurityException e) {
            ThingLogUtil.e(TAG, "The system has no SSLSocketFactory");
            throw new AssertionError(); // The system has no TLS. Just give up.
        }
    }
}
