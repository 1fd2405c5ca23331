/*
 * Downloads one URL with OkHttp into a directory and resumes a partial file through an HTTP Range
 * request. download() records the URL, directory, size and overwrite flag and checks network and
 * space; startDownload(headers) then picks the file names, decides whether to skip, resume or
 * restart, and enqueues the call. The response callback copies the body into the ".download" temp
 * file on OkHttp's thread, renames it, and posts success or an error code to the main thread
 * through mDelivery, where downloadError turns codes into listener messages. cancelDownload stops
 * both the copy loop and the call.
 */
package com.calverex.utilscore.filedownloader;

import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.calverex.utilscore.logger.ThingLogUtil;
import com.calverex.utilscore.network.NetworkUtils;
import com.calverex.utilscore.network.TLSSocketFactory;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.TimeUnit;

import javax.net.ssl.SSLHandshakeException;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.X509TrustManager;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Dispatcher;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class OkHttpDownloader extends DownloadBase implements Downloader {
    private static final String TAG = "OkHttpDownloader";
    private OkHttpClient mOkHttpClient;
    private Call mCall;

    /**
     * executorService is still null here, so the client gets OkHttp's default dispatcher.
     */
    public OkHttpDownloader() {
        initClient(this.executorService);
    }

    public OkHttpDownloader(Context context, ExecutorService executorService) {
        mContext = context.getApplicationContext();
        mContext = context.getApplicationContext();
        initClient(executorService);
    }

    /**
     * Stores the request in advance for the no-argument startDownload, which sends param as
     * headers. Unlike the two-argument constructor, it keeps the given context as is.
     */
    public OkHttpDownloader(Context context, ExecutorService executorService,
                            String url, String savePath, String saveName, Map<String, String> param) {
        mContext = context;
        this.executorService = executorService;
        this.mUrl = url;
        this.mFilePath = savePath;
        this.saveName = saveName;
        this.param = param;
        initClient(executorService);
    }

    /**
     * Builds the client with 10-second timeouts and uses the caller's executor for dispatching if
     * one is given. On Android 4.4 and lower, it wraps the system default TLS socket factory in
     * TLSSocketFactory; any failure there is logged and the client is built without it. It also
     * creates mDelivery on the main looper, which later moves results off OkHttp's threads.
     */
    private void initClient(ExecutorService executorService) {
        OkHttpClient.Builder builder = new OkHttpClient.Builder();
        // The value is 10 * 1000 in MILLISECONDS, which is 10 seconds, for each
        // timeout.
        builder.readTimeout(10 * 1000, TimeUnit.MILLISECONDS);
        builder.connectTimeout(10 * 1000, TimeUnit.MILLISECONDS);
        builder.writeTimeout(10 * 1000, TimeUnit.MILLISECONDS);

        if (null != executorService) {
            builder.dispatcher(new Dispatcher(executorService));
        }

        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.KITKAT) {
            try {
                X509TrustManager x509TrustManager = systemDefaultTrustManager();
                SSLSocketFactory factory = systemDefaultSslSocketFactory(x509TrustManager);
                builder.sslSocketFactory(new TLSSocketFactory(factory), x509TrustManager);
                ThingLogUtil.d(TAG, "enable support protocols");
            } catch (Throwable e) {
                ThingLogUtil.e(TAG, "enable support protocols error: " + e);
            }
        }

        mOkHttpClient = builder.build();
        mDelivery = new Handler(Looper.getMainLooper());
    }

    @Override
    public void setListener(OnDownloaderListener listener) {
        mListener = listener;
    }

    @Override
    public void download(String url, String path, long fileSize) {
        download(url, path, fileSize, getRequestHeaders());
    }

    @Override
    public void download(String url, String path, long fileSize, Map<String, String> headers) {
        download(url, path, fileSize, headers, true);
    }

    @Override
    public void download(String url, String path, long fileSize, Map<String, String> headers, boolean overwrite) {
        ThingLogUtil.w(TAG, "url: " + url);
        mUrl = url;
        mFilePath = path;
        mFileSize = fileSize;
        this.overwrite = overwrite;
        // mFileSize is set before the check so the space test uses it; a failed check has already
        // told the listener.
        if (checkDownloadEnvironment()) {
            startDownload(headers);
        }
    }

    /**
     * Entry point used by the proxy: it reuses the fields from the constructor or an earlier
     * download call and sends param as request headers.
     */
    @Override
    protected void startDownload() {
        if (checkDownloadEnvironment()) {
            startDownload(param);
        }
    }

    public void startDownload(Map<String, String> headers) {
        // Cleared so that a download started after a cancel is not stopped at once by copy.
        mInterrupt = false;

        URL url;
        try {
            url = new URL(mUrl);
        } catch (MalformedURLException e) {
            e.printStackTrace();
            // Reported synchronously on the caller's thread, as are the early success paths below.
            downloadError(null, ERROR_URL);
            return;
        }

        String saveName = this.saveName;
        // Without a saveName, the last path segment of the URL names the file: "/files/app.apk"
        // gives "app.apk".
        if (TextUtils.isEmpty(this.saveName)) {
            saveName = new File(url.getFile()).getName();
        }
        final File targetfile = new File(mFilePath, saveName);
        // Data is written into the name plus ".download" and renamed only after the size checks,
        // so a partial file never takes the final name.
        final File tempFile = new File(mFilePath, saveName + TEMP_SUFFIX);
        mFileAbsolutePath = targetfile.getAbsolutePath();

        //当不需要覆盖而且targetfile存在的，那么就无需下载了，直接返回
        if (!overwrite && targetfile.exists()) {
            downloadSuccess();
            return;
        }
        Request.Builder builder = new Request.Builder().url(url).tag(url);
        if (headers != null) {
            for (Map.Entry<String, String> entry : headers.entrySet()) {
                builder.addHeader(entry.getKey(), entry.getValue());
            }
        }
        Request request = builder.build();

        long fileLength = 0;
        // Resume rules: a temp file longer than a known mFileSize is discarded and fetched again
        // from 0, while a shorter one asks the server for the rest. For example, 3,000 bytes on
        // disk of 10,000 sends "Range: bytes=3000-".
        if (tempFile.exists()) {
            fileLength = tempFile.length();
            if (mFileSize > 0 && fileLength > mFileSize) {
                tempFile.delete();
                fileLength = 0;
            } else if (fileLength < mFileSize) {
                request = request.newBuilder().url(url).tag(url).addHeader("Range", "bytes=" + fileLength + "-").build();
            }
        }

        // A temp file already at the expected size is promoted without a request. Success is
        // reported only when the renamed file exists with that size; otherwise the method returns
        // with no callback.
        if (fileLength == mFileSize && mFileSize > 0) {
            tempFile.renameTo(targetfile);
            if (targetfile.exists() && mFileSize == targetfile.length()) {
                downloadSuccess();
            }
            return;
        }

        // mCall is about to be replaced; cancelling the old call first keeps cancelDownload and
        // isExecuted pointing at a single request.
        cancelCall();

        if (tempFile.getParentFile() != null && !tempFile.getParentFile().exists()) {
            tempFile.getParentFile().mkdirs();
        }
        mCall = mOkHttpClient.newCall(request);
        mCall.enqueue(new Callback() {
            // Runs on an OkHttp thread; the error is classified and delivered on the main thread.
            @Override
            public void onFailure(Call call, final IOException e) {
                ThingLogUtil.e("TAG", "error: " + e);
                mDelivery.post(new Runnable() {
                    @Override
                    public void run() {
                        sortException(e);
                    }
                });
            }

            @Override
            public void onResponse(Call call, final Response response) throws IOException {
                // For a non-2xx response, the body is closed right away and ERROR_REQUEST goes to
                // the main thread; the message for that code omits the status.
                if (!response.isSuccessful()) {
                    ThingLogUtil.w(TAG, "response code: " + response.code());
                    response.body().close();
                    mDelivery.post(new Runnable() {
                        @Override
                        public void run() {
                            downloadError(response, ERROR_REQUEST);
                        }
                    });
                    return;
                }
                // Replaces the expected size with the response's content length, plus the bytes
                // the temp file keeps when a range was served (206); copy and the final size
                // check compare against this value.
                mFileSize = response.body().contentLength() + (response.code() == 206 ? tempFile.length() : 0);
                InputStream is = response.body().byteStream();
                RandomAccessFile randomAccessFile = null;
                try {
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
                // copy runs on this OkHttp thread, so progress callbacks arrive here rather than
                // on the main thread; copy also closes the stream and the file.
                final int errorCode = copy(is, randomAccessFile);
                // A failed copy deletes the temp file, so the next attempt starts from byte 0.
                if (errorCode != DOWNLOAD_SUCCESS) {
                    ThingLogUtil.w(TAG, "errorCode: " + errorCode);
                    NetworkUtils.deleteFileSafely(tempFile);
                    mDelivery.post(new Runnable() {
                        @Override
                        public void run() {
                            downloadError(response, errorCode);
                        }
                    });
                } else {
                    // If the rename or size check fails, the temp file is deleted and the listener
                    // gets an ERROR_IO callback.
                    tempFile.renameTo(targetfile);
                    if (targetfile.exists() && (mFileSize < 0 || mFileSize == targetfile.length())) {
                        mDelivery.post(new Runnable() {
                            @Override
                            public void run() {
                                downloadSuccess();
                            }
                        });
                    } else {
                        NetworkUtils.deleteFileSafely(tempFile);
                        mDelivery.post(new Runnable() {
                            @Override
                            public void run() {
                                downloadError(response, ERROR_IO);
                            }
                        });
                    }
                }
            }
        });
    }

    /**
     * A TLS handshake failure maps to ERROR_SSL; every other transport failure, including a
     * cancelled call, maps to ERROR_REQUEST.
     */
    private void sortException(IOException e) {
        int errorType = ERROR_REQUEST;

        if (e instanceof SSLHandshakeException) {
            errorType = ERROR_SSL;
        }
        downloadError(null, errorType);
    }

    private void downloadSuccess() {
        if (mListener != null) {
            mListener.onDownloadFinish(mFileAbsolutePath);
        }
    }


    /**
     * Sets the interrupt flag so a running copy stops after its current buffer, then cancels the
     * HTTP call once a URL has been set.
     */
    @Override
    public void cancelDownload() {
        mInterrupt = true;
        if (!TextUtils.isEmpty(mUrl)) {
            cancelCall();
        }
    }


    protected void cancelCall() {
        if (null != mCall) {
            if (!mCall.isCanceled()) {
                mCall.cancel();
            }
        }
    }

    @Override
    public boolean isExecuted() {
        if (null != mCall) {
            return mCall.isExecuted();
        }
        return false;
    }

    /**
     * True once the call is no longer among the dispatcher's running calls; false before any call
     * was made.
     */
    public boolean isFinished() {
        if (null != mOkHttpClient && null != mCall) {
            return !mOkHttpClient.dispatcher().runningCalls().contains(mCall);
        }
        return false;
    }

    /**
     * Turns a result code into a listener call: 0 is ignored, 1 reports the finished path, and
     * each known error gets the network-error string plus the code digits. For URL, IO and network
     * errors, the HTTP status or " --" is appended as well, so an IO error after a 200 response
     * reads as the string followed by "-6 200". Unknown codes are dropped.
     */
    protected void downloadError(Response response, int errorCode) {
        if (errorCode == DOWNLOAD_NOT_STARTED) {
            return;
        } else if (errorCode == DOWNLOAD_SUCCESS) {
            if (mListener != null)
                mListener.onDownloadFinish(mFileAbsolutePath);
            return;
        }
        if (mListener == null) {
            return;
        }
        switch (errorCode) {
            case ERROR_URL:
                mListener.onDownloadError(ERROR_URL, mContext.getString(R.string.thing_network_error) + "-5" + getHeadInfoForCDN(response));
                break;

            case ERROR_IO:
                mListener.onDownloadError(ERROR_IO, mContext.getString(R.string.thing_network_error) + "-6" + getHeadInfoForCDN(response));
                break;

            case ERROR_NETWORK:
                mListener.onDownloadError(ERROR_NETWORK, mContext.getString(R.string.thing_network_error) + "-7" + getHeadInfoForCDN(response));
                break;

            case ERROR_REQUEST:
                mListener.onDownloadError(ERROR_REQUEST, mContext.getString(R.string.thing_network_error) + "-8");
                break;

            case ERROR_SSL:
                mListener.onDownloadError(ERROR_SSL, mContext.getString(R.string.thing_network_error) + "50502");
                break;

            default:
                break;

        }
    }

}
