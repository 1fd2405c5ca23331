/*
 * Runs one-shot HTTP GET requests on the shared ThingExecutor pool, reads the whole body into a
 * byte array and hands the result back through a Callback2. Results are posted to mainHandler, so
 * they arrive on the thread that built the fetcher, not the pool thread. fetch, readAll and the
 * two notify helpers form a single path: connect, read, then post either success or failure once.
 */
package com.calverex.sdk.sweeper;

import android.os.Handler;

import com.calverex.smart.android.common.task.ThingExecutor;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * description 用于使用thing的线程池进行二进制网络请求
 */
public class HttpFetcher {
    public static final String TAG = "pppbppp";
    /**
     * Bound to the looper of the constructing thread, so the object must be created on a thread
     * that has one.
     */
    public Handler mainHandler;

    public interface Callback2 {
        //成功
        void onSuccess(byte[] bytes);

        //失败
        void onFailure(int code, String err);
    }

    public HttpFetcher() {
        mainHandler = new Handler();
    }

    /**
     * 发起一次同步get请求，在线程池中执行，如果回调了接口，回调在创建本对象的线程的Handler上执行
     */
    public void fetch(final String url, final Callback2 callback) {

        // The connection work is queued on the pool, so fetch returns at once and never delivers
        // the callback synchronously.
        ThingExecutor.getInstance().submitCallerRunsPolicy(new Runnable() {
            @Override
            public void run() {
                HttpURLConnection con = null;
                try {
                    URL u = new URL(url);
                    con = (HttpURLConnection) u.openConnection();

                    con.setRequestMethod("GET");
                    // Both connect and read give up after 5000 ms, and a timeout ends up in the
                    // catch below as code -1001.
                    con.setConnectTimeout(5000);
                    con.setReadTimeout(5000);
                    con.setUseCaches(false);
                    con.connect();
                    int code = con.getResponseCode();
                    if (code == HttpURLConnection.HTTP_OK) {
                        InputStream in = con.getInputStream();
                        byte[] bytes = readAll(in);
                        // readAll returns null when reading throws an IOException, which is
                        // reported as -1000 instead of success.
                        if (bytes != null) {
                            notifySuccess(callback, bytes);
                        } else {
                            notifyFailure(callback, -1000, "bytes empty");
                        }
                    } else {
                        // For a non-200 status the error body becomes the failure message and the
                        // HTTP status is the failure code.
                        byte[] bytes = readAll(con.getErrorStream());
                        String err = new String(bytes);
                        notifyFailure(callback, code, err);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    notifyFailure(callback, -1001, e.getMessage());
                } finally {
                    if (con != null) {
                        // Runs on every path, including failures, so the connection is released
                        // whatever the outcome.
                        con.disconnect();
                    }
                }
            }
        });
    }

    private void notifySuccess(final Callback2 callback, final byte[] bytes) {
        // A null callback makes the request fire-and-forget; the body is read and then dropped.
        if (callback == null) return;
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                callback.onSuccess(bytes);
            }
        });
    }

    private void notifyFailure(final Callback2 callback, final int code, final String err) {
        if (callback == null) return;
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                callback.onFailure(code, err);
            }
        });
    }

    /**
     * Copies the stream in 1024-byte chunks and closes both streams in finally, returning null
     * only when an IOException interrupts the read.
     */
    private byte[] readAll(InputStream inputStream) {
        ByteArrayOutputStream os = new ByteArrayOutputStream();
        byte[] buff = new byte[1024];
        int len;
        try {
            while ((len = inputStream.read(buff)) != -1) {
                os.write(buff, 0, len);
            }
            return os.toByteArray();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            try {
                inputStream.close();
                os.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        return null;
    }

    /**
     * Drops only results already posted to mainHandler; a request still running on the pool can
     * post its result afterwards.
     */
    public void cancel() {
        mainHandler.removeCallbacksAndMessages(null);
    }

}
