/*
 * Downloads a URL into a directory with OkHttp, writing into a "<name>.download" temp file that is
 * resumed with a Range header and renamed to the final name once its length equals the expected
 * size. download stores the URL, directory and size in fields, checks the network and free space,
 * and then enqueues an asynchronous call. The response body is copied on the dispatcher's thread,
 * which also fires progress callbacks, while finish and error results are posted to the main
 * looper. cancelDownload and the copy loop share the volatile mInterrupt flag, and mCall lets a
 * cancel or a new download stop the running call. setListener must come before download, because
 * errors found before any request reach only a listener that is already set.
 */
package com.calverex.stencil.component.download;

import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.StatFs;
import android.text.TextUtils;

import com.calverex.smart.utils.FileUtil;
import com.calverex.smart.android.common.utils.L;
import com.calverex.utilscore.network.TLSSocketFactory;
import com.calverex.smart.android.common.utils.NetworkUtil;
import com.calverex.smart.android.network.ThingSmartNetWork;
import com.calverex.smart.asynclib.schedulers.ThreadEnv;
import com.calverex.smart.download.R;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.net.MalformedURLException;
import java.net.URL;
import java.nio.ByteBuffer;
import java.nio.channels.FileChannel;
import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.util.Arrays;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLHandshakeException;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Dispatcher;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

@Deprecated
public class OkHttpDownloader implements Downloader {
    private static final String TAG = "OkHttpDownloader";
    /**
     * Appended to the final file name to form the partial file that downloads write into and
     * resume from.
     */
    private static final String TEMP_SUFFIX = ".download";
    /**
     * 8192 bytes, used both for the read array and for the BufferedInputStream.
     */
    private final int BUFFER_SIZE = 1024 * 8;
    /**
     * SDCard预留空间，2M
     */
    private final long FOR_ENOUGH_SAPCE = 2 * 1024 * 1024;

    /**
     * These negative codes classify local failures; downloadError appends the code to the network
     * error text it sends.
     */
    public static final int ERROR_NO_SD_CARD = -4;
    public static final int ERROR_URL = -5;
    public static final int ERROR_IO = -6;
    public static final int ERROR_NETWORK = -7;
    private static final int ERROR_REQUEST = -8;

    /**
     * Reported for no network before any request, and for a failed TLS handshake.
     */
    public static final int ERROR_NO_NETWORK = 50501;
    public static final int ERROR_SSL = 50502;

    /**
     * Result codes of copy alongside the error codes; downloadError returns with no callback for
     * DOWNLOAD_NOT_STARTED.
     */
    private final int DOWNLOAD_NOT_STARTED = 0;
    private final int DOWNLOAD_SUCCESS = 1;

    /**
     * Main-looper handler that moves results from OkHttp callback threads onto the UI thread.
     */
    private Handler mDelivery;
    private OkHttpClient mOkHttpClient;
    private final Context mContext;
    /**
     * These fields are set by each download call and read later by the asynchronous callback, so a
     * new download on this instance replaces them even while an earlier call is in flight.
     */
    private String mUrl;
    private String mFilePath;
    private String mFileAbsolutePath;
    private long mFileSize;
    private OnDownloaderListener mListener;
    /**
     * Written by cancelDownload on the caller's thread and read by the copy loop on the dispatcher
     * thread; volatile makes the write visible there.
     */
    private volatile boolean mInterrupt;
    private Call mCall;

    public OkHttpDownloader(Context context) {
        // Keeps the application context, which is used later for string resources and network
        // checks.
        this.mContext = context.getApplicationContext();
        initClient();
    }

    /**
     * Initialising with a null KeyStore loads the platform's default trusted certificates.
     * Anything other than exactly one X509TrustManager throws IllegalStateException, and a
     * GeneralSecurityException becomes an AssertionError; initClient catches both.
     */
    private X509TrustManager systemDefaultTrustManager() {
        try {
            TrustManagerFactory trustManagerFactory = TrustManagerFactory.getInstance(
                    TrustManagerFactory.getDefaultAlgorithm());
            trustManagerFactory.init((KeyStore) null);
            TrustManager[] trustManagers = trustManagerFactory.getTrustManagers();
            if (trustManagers.length != 1 || !(trustManagers[0] instanceof X509TrustManager)) {
                throw new IllegalStateException("Unexpected default trust managers:" + Arrays.toString(trustManagers));
            }
            return (X509TrustManager) trustManagers[0];
        } catch (GeneralSecurityException e) {
            L.e(TAG, "The system has no X509TrustManager");
            throw new AssertionError();
        }
    }

    /**
     * Builds a TLS SSLContext from the given trust manager, with default key managers and a
     * default random source.
     */
    private SSLSocketFactory systemDefaultSslSocketFactory(X509TrustManager trustManager) {
        try {
            SSLContext sslContext = SSLContext.getInstance("TLS");
            sslContext.init(null, new TrustManager[]{trustManager}, null);
            return sslContext.getSocketFactory();
        } catch (GeneralSecurityException e) {
            L.e(TAG, "The system has no SSLSocketFactory");
            throw new AssertionError();
        }
    }

    //init the okhttp client
    private void initClient() {

        // All three timeouts are 10 s, and the dispatcher runs calls and their callbacks on the
        // shared io executor, so onResponse and copy run there.
        OkHttpClient.Builder builder = new OkHttpClient.Builder()
                .readTimeout(10000, TimeUnit.MILLISECONDS)
                .connectTimeout(10000, TimeUnit.MILLISECONDS)
                .writeTimeout(10000, TimeUnit.MILLISECONDS)
                .dispatcher(new Dispatcher(ThreadEnv.ioExecutor()));
        // Only on API 19 and lower is the socket factory wrapped in TLSSocketFactory; any failure
        // is logged and the client keeps OkHttp's default SSL setup.
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.KITKAT) {
            try {
                X509TrustManager x509TrustManager = systemDefaultTrustManager();
                SSLSocketFactory sslSocketFactory = systemDefaultSslSocketFactory(x509TrustManager);
                builder.sslSocketFactory(new TLSSocketFactory(sslSocketFactory), x509TrustManager);
                L.d(TAG, "enable support protocols");
            } catch (Throwable e) {
                L.e(TAG, "enable support protocols error: " + e);
            }
        }
        mOkHttpClient = builder.build();

        mDelivery = new Handler(Looper.getMainLooper());

    }

    @Override
    public void setListener(OnDownloaderListener listener) {
        this.mListener = listener;
    }

    @Override
    public void download(String downloadUrl, String fileDirectory, long fileSize) {
        L.d(TAG, "url: " + downloadUrl);
        mUrl = downloadUrl;
        mFilePath = fileDirectory;
        mFileSize = fileSize;
        if (!checkDownloadEnvironment()) {
            return;
        }

        startDownload();

    }


    /**
     * Picks the target and temp files, decides between a fresh, resumed or already-complete
     * download, and either enqueues the HTTP call or finishes at once.
     */
    private void startDownload() {
        final URL downloadUrl;
        try {
            downloadUrl = new URL(mUrl);
        } catch (MalformedURLException e) {
            e.printStackTrace();
            downloadError(null, ERROR_URL);
            return;
        }

        File downloadFile = new File(downloadUrl.getFile());
        String fileName = downloadFile.getName();
        final File file = new File(mFilePath, fileName);
        final File tempFile = new File(mFilePath, fileName + TEMP_SUFFIX);
        mFileAbsolutePath = file.getAbsolutePath();

        // Every request carries the headers returned by ThingSmartNetWork.
        Map<String, String> headMap = ThingSmartNetWork.getRequestHeaders();

        Request.Builder mutableBuilder = new Request.Builder().url(downloadUrl).tag(downloadUrl);
        for (Map.Entry<String, String> entry : headMap.entrySet()) {
            mutableBuilder.addHeader(entry.getKey(), entry.getValue());
        }
        Request request = mutableBuilder.build();


        // With an expected size of 1000, a 400-byte temp file sends "Range: bytes=400-" and copy
        // appends from position 400. A 1200-byte file is deleted and the download restarts from 0.
        // A 1000-byte file makes no request.
        long tmpSize = 0;
        if (tempFile.exists()) {
            tmpSize = tempFile.length();
            if (tmpSize > mFileSize) {
                tempFile.delete();
                tmpSize = 0;
            } else if (tmpSize < mFileSize) {
                //断点下载
                request = request.newBuilder().url(downloadUrl).tag(downloadUrl).addHeader("Range", "bytes=" + tmpSize + "-").build();
            }
        }
        if (tmpSize != mFileSize) {
            // A call still running from an earlier download on this instance is cancelled before
            // the new one is enqueued, and the flag that ended the earlier copy is cleared.
            cancelCall();
            mInterrupt = false;

            mCall = mOkHttpClient.newCall(request);

            // Both callbacks run on a dispatcher thread; every outcome except progress is posted
            // to mDelivery.
            mCall.enqueue(new Callback() {
                @Override
                public void onFailure(Call call, final IOException e) {
                    L.e("TAG", "error: " + e);
                    // Connection failures, timeouts and a call cancelled before its response
                    // arrived are all classified on the main thread by sortException.
                    mDelivery.post(new Runnable() {
                        @Override
                        public void run() {
                            sortException(e);
                        }
                    });
                }

                @Override
                public void onResponse(Call call, final Response response) throws IOException {
                    // The status code is not checked here; the length check at the end of copy
                    // decides whether the body is accepted.
                    final InputStream inputStream = response.body().byteStream();
                    RandomAccessFile randomAccessFile;
                    try {
                        // Mode "rw" creates the temp file if it is absent and keeps any existing
                        // bytes for resuming.
                        randomAccessFile = new RandomAccessFile(tempFile, "rw");
                    } catch (FileNotFoundException e) {
                        e.printStackTrace();
                        mDelivery.post(new Runnable() {
                            @Override
                            public void run() {
                                downloadError(response, ERROR_IO);
                            }
                        });
                        return;
                    }
                    // Blocks this dispatcher thread until the stream ends, a cancel sets
                    // mInterrupt, or an error occurs; copy closes both the file and the stream.
                    final int errorCode = copy(inputStream, randomAccessFile);
                    if (errorCode != DOWNLOAD_SUCCESS) {
                        L.d(TAG, "errorCode: " + errorCode);
                        // Deleting the temp file after any copy failure means the next attempt
                        // starts from zero rather than resuming.
                        FileUtil.deleteFileSafely(tempFile);
                        mDelivery.post(new Runnable() {
                            @Override
                            public void run() {
                                downloadError(response, errorCode);
                            }
                        });
                        return;
                    }
                    // A rename or size mismatch ends the download with an ERROR_IO callback.
                    tempFile.renameTo(file);
                    // The result of renameTo is ignored; whether the final file exists and has the
                    // expected length decides the outcome.
                    if (!file.exists() || mFileSize != file.length()) {
                        FileUtil.deleteFileSafely(tempFile);
                        mDelivery.post(new Runnable() {
                            @Override
                            public void run() {
                                downloadError(response, ERROR_IO);
                            }
                        });
                        return;
                    }

                    // The completed file path is reported on the main thread.
                    mDelivery.post(new Runnable() {
                        @Override
                        public void run() {
                            downloadSuccess();
                        }
                    });
                }
            });
        } else {
            // This path is taken when the temp file already has the full length, or when there is
            // no temp file and mFileSize is 0. The rename happens without any network call, and
            // the listener is called synchronously on the caller's thread.
            tempFile.renameTo(file);
            if (file.exists() && mFileSize == file.length()) {
                downloadSuccess();
            }

        }
    }

    /**
     * A handshake failure maps to ERROR_SSL and any other IOException to ERROR_REQUEST; no
     * response exists, so no status code is available.
     */
    private void sortException(IOException exception) {
        int errorCode;
        if (exception instanceof SSLHandshakeException) {
            errorCode = ERROR_SSL;
        } else {
            errorCode = ERROR_REQUEST;
        }
        downloadError(null, errorCode);
    }


    private void downloadSuccess() {
        if (mListener != null) {
            mListener.onDownloadFinish(mFileAbsolutePath);
        }

    }

    /**
     * Maps a code to a listener call: DOWNLOAD_SUCCESS reports finish, DOWNLOAD_NOT_STARTED and
     * unlisted codes produce no callback. For NETWORK, URL and IO, the message also ends with the
     * HTTP status, so ERROR_IO with a 206 response gives "<network error text>-6 206".
     */
    private void downloadError(Response response, int errorCode) {

        switch (errorCode) {
            case DOWNLOAD_SUCCESS:
                if (mListener != null) {
                    mListener.onDownloadFinish(mFileAbsolutePath);
                }
                break;
            case DOWNLOAD_NOT_STARTED:
                return;
            default:
                if (mListener != null) {
                    switch (errorCode) {
                        case ERROR_SSL:
                            mListener.onDownloadError(ERROR_SSL, mContext.getString(R.string.thing_network_error) + ERROR_SSL);
                            break;
                        case ERROR_NETWORK:
                            mListener.onDownloadError(ERROR_NETWORK, mContext.getString(R.string.thing_network_error) + ERROR_NETWORK + getHeadInfoForCDN(response));
                            break;
                        case ERROR_REQUEST:
                            mListener.onDownloadError(ERROR_REQUEST, mContext.getString(R.string.thing_network_error) + ERROR_REQUEST);
                            break;
                        case ERROR_URL:
                            mListener.onDownloadError(ERROR_URL, mContext.getString(R.string.thing_network_error) + ERROR_URL + getHeadInfoForCDN(response));
                            break;
                        case ERROR_IO:
                            mListener.onDownloadError(ERROR_IO, mContext.getString(R.string.thing_network_error) + ERROR_IO + getHeadInfoForCDN(response));
                            break;
                        default:
                            break;
                    }

                }
                break;
        }
    }

    /**
     * Returns " --" when there is no response, for example after a bad URL or a request failure.
     */
    private String getHeadInfoForCDN(Response response) {

        if (response == null) {
            return " --";
        }

        return " " + String.valueOf(response.code());

    }

    /**
     * Checks in order: network, then the directory (creating it if missing), then free space. The
     * first failure reports the error synchronously and returns false.
     */
    private boolean checkDownloadEnvironment() {
        if (!NetworkUtil.isNetworkAvailable(mContext)) {
            if (mListener != null) {
                mListener.onDownloadError(ERROR_NO_NETWORK, mContext.getString(R.string.thing_network_error));
            }
            return false;
        }
        File sdCard = new File(mFilePath);

        if (!sdCard.exists()) {
            sdCard.mkdirs();
        }

        // If StatFs throws, the free space stays 0 and the space check fails for any non-negative
        // expected size.
        StatFs stat = null;
        try {
            stat = new StatFs(sdCard.getAbsolutePath());
        } catch (Exception e) {
            e.printStackTrace();
        }
        long totalSpace = 0;
        if (stat != null) {
            // API 18 and later use the long getters; the older branch casts to long before
            // multiplying so the int values cannot overflow.
            if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
                totalSpace = stat.getAvailableBlocksLong() * stat.getBlockSizeLong();
            } else {
                totalSpace = (long) stat.getAvailableBlocks() * stat.getBlockSize();
            }
        }
        L.d("totalSpace", String.valueOf(totalSpace));
        L.d("totalSpace", String.valueOf(mFileSize));
        // The check requires the full file size plus a 2 MiB reserve even when resuming, so a 10
        // MiB file needs 12 MiB free.
        if (totalSpace < mFileSize + FOR_ENOUGH_SAPCE) {
            if (mListener != null) {
                mListener.onDownloadError(Downloader.OnDownloaderListener.ERROR_NOT_ENOUGH_SPACE, mContext.getString(R.string.local_space_no_enough));
            }
            return false;
        }
        return true;
    }

    /**
     * copy from inputStream to randomAccessFile
     */
    private int copy(InputStream inputStream, RandomAccessFile randomAccessFile) {
        if (inputStream == null || randomAccessFile == null) {
            return ERROR_IO;
        }

        long downloadCount = 0;

        byte[] buffer = new byte[BUFFER_SIZE];
        int count = 0;

        BufferedInputStream bis = new BufferedInputStream(inputStream, BUFFER_SIZE);
        FileChannel outFileChannel = null;
        try {
            try {
                outFileChannel = randomAccessFile.getChannel();
                // Positioning at the current length makes writes append after bytes kept from an
                // earlier attempt; a new temp file starts at 0.
                outFileChannel.position(randomAccessFile.length());
            } catch (IOException e) {
                e.printStackTrace();
                return ERROR_IO;
            }

            // The loop ends when mInterrupt is set, either by cancelDownload or by reaching the
            // end of the stream.
            while (!mInterrupt) {
                try {
                    count = bis.read(buffer, 0, BUFFER_SIZE);
                } catch (IOException e) {
                    e.printStackTrace();
                    // A read failure, including the socket being closed by a cancelled call, is
                    // reported as a network error.
                    return ERROR_NETWORK;
                }
                if (count != -1) {
                    try {
                        outFileChannel.write(ByteBuffer.wrap(buffer, 0, count));
                        // progress is based on the whole file, including resumed bytes
                        downloadCount = outFileChannel.size();
                    } catch (IOException e) {
                        e.printStackTrace();
                        return ERROR_IO;
                    }
                    if (mListener != null) {
                        // The channel size counts resumed bytes, so 250,000 of 1,000,000 written
                        // bytes reports 25.
                        mListener.onDownloadProgress((int) (downloadCount * 100 / mFileSize));
                    }
                } else {
                    // End of stream also sets mInterrupt; the next download clears it.
                    mInterrupt = true;
                }
            }

            try {
                // A cancelled or truncated transfer leaves the file shorter than expected and
                // returns ERROR_NETWORK; the caller then deletes the temp file.
                if (mFileSize != randomAccessFile.length()) {
                    L.d(TAG, "mFileSize: " + mFileSize);
                    return ERROR_NETWORK;
                } else {
                    L.d(TAG, "mFileSize: success " + mFileSize);
                }
            } catch (IOException e) {
                e.printStackTrace();
                return ERROR_NETWORK;
            }
        } finally {
            // Runs on every return path, including early ones, and closes all four resources;
            // close failures are only printed.
            try {
                randomAccessFile.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
            try {
                bis.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
            try {
                inputStream.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
            if (outFileChannel != null) {
                try {
                    outFileChannel.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return DOWNLOAD_SUCCESS;
    }

    @Override
    public void cancelDownload() {
        // The flag is set first so the copy loop stops at its next check. The call is cancelled
        // only if download has stored a non-empty URL.
        mInterrupt = true;
        if (!TextUtils.isEmpty(this.mUrl)) {
            cancelCall();
        }
    }


    /**
     * Skips a call that is absent or already cancelled, so it is safe to call both from
     * cancelDownload and before a new call is enqueued.
     */
    private void cancelCall() {
        if (mCall != null && !mCall.isCanceled()) {
            mCall.cancel();
        }
    }

}
