/*
 * Drives one Cronet request from start to finish. It follows redirects, then reads the body in a
 * loop of 32 KB chunks into an in-memory byte stream. On success it hands the decoded text,
 * status, parsed URL and headers to a SimpleResponseCallback. A non-200 status, an empty body, a
 * throwing handler or a failure while the network is up all fall back to the callback's OkHttp
 * downgrade, while a failure with no network is reported through failed(). The byte stream is
 * never reset, so one instance serves one request.
 */
package com.calverex.smart.android.network.quic;

import android.content.Context;
import android.text.TextUtils;

import com.calverex.smart.android.common.utils.L;
import com.calverex.smart.android.common.utils.NetworkUtil;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.net.HttpURLConnection;
import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.channels.Channels;
import java.nio.channels.WritableByteChannel;

import okhttp3.HttpUrl;

import org.chromium.net.CronetException;
import org.chromium.net.UrlRequest;
import org.chromium.net.UrlResponseInfo;

public class SimpleUrlRequestCallback extends UrlRequest.Callback{
    private static final String  TAG = "Business QUIC SimpleUrlRequestCallback : ";

    private final Context context;
    // Web request result handling callback
    private SimpleResponseCallback callback;
    /**
     * The channel below wraps this stream, so each write through the channel appends to the
     * accumulated response body.
     */
    private ByteArrayOutputStream mBytesReceived = new ByteArrayOutputStream();
    private WritableByteChannel mReceiveChannel = Channels.newChannel(mBytesReceived);

    // Web request duration start time
    private long mRequestStartTime = System.currentTimeMillis();

    public SimpleUrlRequestCallback(Context mContext, SimpleResponseCallback mCallback) {
        this.callback = mCallback;
        this.context = mContext;
    }

    @Override
    public void onRedirectReceived(UrlRequest request, UrlResponseInfo info, String newLocationUrl) {
        // Every redirect is followed, so the URL later read from the response info in onSucceeded
        // is the final one after redirects.
        request.followRedirect();
    }

    @Override
    public void onResponseStarted(UrlRequest request, UrlResponseInfo info) {
        // A 32768-byte direct buffer is allocated once per response and reused for every read in
        // onReadCompleted.
        request.read(ByteBuffer.allocateDirect(32 * 1024));
    }

    @Override
    public void onReadCompleted(UrlRequest request, UrlResponseInfo info, ByteBuffer byteBuffer) {
        ((Buffer) byteBuffer).flip();
        try {
            // Writes the bytes between position 0 and the limit set by flip. A write error is only
            // logged, so reading continues and those bytes are absent from the body.
            mReceiveChannel.write(byteBuffer);
        } catch (IOException e) {
            L.e(TAG, "IOException during ByteBuffer read. Details: " + e);
        }
        ((Buffer) byteBuffer).clear();
        // Clearing resets position and limit so the same buffer is refilled. The loop ends when
        // Cronet calls onSucceeded or onFailed instead of onReadCompleted.
        request.read(byteBuffer);
    }

    @Override
    public void onSucceeded(UrlRequest request, UrlResponseInfo urlResponseInfo) {
        // Decodes all accumulated bytes with the platform default charset.
        String receivedData = mBytesReceived.toString();
        String requestUrl = urlResponseInfo.getUrl();
        int httpStatusCode = urlResponseInfo.getHttpStatusCode();
        L.d(TAG, "ReceivedData = " + receivedData);
        L.d(TAG, "RequestUrl = " + requestUrl + " (" + httpStatusCode + ")"
                + "; RequestTime = " + (System.currentTimeMillis() - mRequestStartTime));


        // Only exactly 200 counts as success, so a 204 or 304, for example, also falls back to
        // OkHttp.
        if (httpStatusCode != HttpURLConnection.HTTP_OK) {
            downgradeToOkhttp();
            return;
        }

        // A 200 response with an empty body is treated the same as a failure.
        if (TextUtils.isEmpty(receivedData)) {
            downgradeToOkhttp();
            return;
        }

        // HttpUrl.parse yields null for a URL OkHttp cannot parse. If the handler throws, the same
        // callback then receives the OkHttp downgrade.
        try {
            // get the response data and process it.
            callback.handlingResponse(httpStatusCode,
                    receivedData,
                    HttpUrl.parse(requestUrl),
                    urlResponseInfo.getAllHeadersAsList());


        } catch (Exception e) {
            L.w(TAG, "cronet handling response error: ", e);
            //request data failure, continue to try can help you by okhttp.
            downgradeToOkhttp();
        }

    }

    @Override
    public void onFailed(UrlRequest urlRequest, UrlResponseInfo urlResponseInfo, CronetException e) {
        L.d(TAG, "****** onFailed, error is: " + e.getMessage());
        // Shrinks the reported URL to its host when it parses. Any exception here, such as from a
        // null response info, is logged and falls through to the downgrade.
        try {
            String requestUrl = urlResponseInfo.getUrl();
            HttpUrl tempHttpUrl = HttpUrl.parse(requestUrl);
            if (tempHttpUrl != null) {
                requestUrl = tempHttpUrl.host();
            }
            // With no network, the failure is reported and no OkHttp retry is made. With a
            // network, any Cronet failure is retried over OkHttp.
            if(!NetworkUtil.networkAvailable(context)){
                callback.failed(e.getMessage(), requestUrl);
                return;
            }
        } catch (Exception ex) {
            L.w(TAG, ex.toString());
        }
        // do get data by okhttp
        downgradeToOkhttp();
    }

    /**
     * Every fallback path in this class funnels through this single call.
     */
    private void downgradeToOkhttp() {
        callback.downgradeToOkhttp();
    }

}
