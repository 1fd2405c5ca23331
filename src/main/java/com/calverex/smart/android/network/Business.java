/*
 * Sends API requests and turns each reply into a BusinessResponse plus a parsed result, either
 * asynchronously through a listener or synchronously as a BusinessResult. An async call wraps a
 * RequestTask subclass whose onParser picks the result shape, and runRequestTask puts it on the
 * business executor. There run checks the session, and onRequest picks QUIC (when enabled and a
 * QuicBusiness exists) or OkHttp. The transport callbacks end in handlingResponse or
 * handlingFailed, which deliver to the listener through mHandler. Signed replies under et version
 * "0.0.2" or "3" are checked and decrypted before parsing. Every OkHttp request of one instance
 * carries tagRequest, so cancelAll can cancel them together and stop further sends.
 */
package com.calverex.smart.android.network;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.parser.Feature;
import com.calverex.sdk.core.PluginManager;
import com.calverex.sdk.network.NetworkErrorParser;
import com.calverex.sdk.network.ThingNetworkSecurity;
import com.calverex.smart.android.common.utils.AESUtil;
import com.calverex.smart.android.common.utils.AesGcmUtil;
import com.calverex.smart.android.common.utils.Base64;
import com.calverex.smart.android.common.utils.L;
import com.calverex.smart.android.common.utils.MD5Util;
import com.calverex.smart.android.common.utils.NetworkUtil;
import com.calverex.smart.android.common.utils.ThingUtil;
import com.calverex.smart.android.network.api.IApiEvent;
import com.calverex.smart.android.network.bean.PageList;
import com.calverex.smart.android.network.business.BusinessResult;
import com.calverex.smart.android.network.http.BusinessEncryptResponse;
import com.calverex.smart.android.network.http.BusinessResponse;
import com.calverex.smart.android.network.http.dns.ThingOKHttpDNS;
import com.calverex.smart.android.network.http.dns.manager.ThingDnsManager;
import com.calverex.smart.android.network.http.pin.ThingCertificatePinner;
import com.calverex.smart.android.network.quic.SimpleResponseCallback;
import com.calverex.smart.android.network.request.OKHttpBusinessRequest;
import com.calverex.smart.android.network.request.ThingSmartNetWorkExecutorManager;
import com.calverex.smart.android.network.stat.ApiEvent;
import com.calverex.smart.android.network.util.ParseHelper;
import com.calverex.smart.android.network.util.ThingNetGzipHelper;
import com.calverex.smart.android.network.util.TimeStampManager;
import com.calverex.smart.interior.log.IThingLogPlugin;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.SocketTimeoutException;
import java.net.URLEncoder;
import java.nio.ByteBuffer;
import java.nio.CharBuffer;
import java.nio.channels.Channels;
import java.nio.channels.WritableByteChannel;
import java.nio.charset.Charset;
import java.nio.charset.CharsetDecoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.HttpUrl;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 *
 * business request process
 *
 * business Code base {@link BusinessResponse}
 *
 */
public class Business {

    public static final String TAG = "Business";
    public static final String TAG_QUIC = "Business QUIC";

    private static final String UTF8 = "UTF-8";

    private final Handler mHandler;

    /**
     * Client-side error codes written into a BusinessResponse when no usable server reply exists;
     * the server's own codes pass through unchanged.
     */
    public static final String BUSINESS_NETWORK_UNKNOWN = "101";

    public static final String BUSINESS_JSON_EXCEPTION = "102";

    public static final String BUSINESS_NETWORK_ERROR = "103";

    public static final String BUSINESS_TIME_ERROR = "104";

    public static final String BUSINESS_NEED_LOGIN = "105";

    public static final String BUSINESS_IO_EXCEPTION = "106";

    public static final String BUSINESS_DECRYPT_EXCEPTION = "107";

    public static final String BUSINESS_READ_RESPONSE_TIMEOUT = "108";

    /**
     * Object.toString gives a per-instance class-name-plus-hash string, which is attached as the
     * tag of every OkHttp request built here so cancelAll can find this instance's calls.
     */
    private String tagRequest = toString();

    /**
     * Set only by cancelAll and never reset, so after cancellation onRequest and onRetry of every
     * task of this instance return without sending.
     */
    private boolean isCanceled = false;

    private ByteArrayOutputStream mBytesReceived = new ByteArrayOutputStream();

    /**
     * Channel view over mBytesReceived: bytes written to mReceiveChannel are appended to that
     * stream.
     */
    private WritableByteChannel mReceiveChannel = Channels.newChannel(mBytesReceived);

    /**
     * Created only by the no-argument constructor; with Business(Handler) it stays null, so
     * onRequest and syncRequest always fall back to OkHttp.
     */
    private QuicBusiness quicBusiness;

    /**
     * Copies the whole stream through a 2048-byte buffer and returns the byte count; neither
     * stream is closed here.
     */
    public static long copy(InputStream input, OutputStream output) throws IOException {
        return copyLarge(input, output, new byte[2048]);
    }

    /**
     * Reads until read returns -1, so it blocks until end of stream; e.g. 5000 bytes arriving in
     * chunks of 2048, 2048 and 904 returns 5000. The long counter lets totals pass the int range.
     */
    public static long copyLarge(InputStream input, OutputStream output, byte buffer[]) throws IOException {
        long count = 0;
        int n = 0;
        while (-1 != (n = input.read(buffer))) {
            output.write(buffer, 0, n);
            count += n;
        }
        return count;
    }

    /**
     * Decodes a read-only view so the caller's buffer position is not advanced; bytes that are not
     * valid UTF-8 make the decoder throw and the method returns an empty string.
     */
    public String getString(ByteBuffer buffer) {
        String result = "";
        try {
            Charset charset = Charset.forName(UTF8);
            CharsetDecoder decoder = charset.newDecoder();
            CharBuffer charBuffer = decoder.decode(buffer.asReadOnlyBuffer());
            result = charBuffer.toString();
        }
        catch (Exception ex) {
            result = "";
        }
        return result;
    }

    /**
     * One request from sending to delivery: it runs on the business executor, receives OkHttp
     * replies as a Callback and QUIC replies as a SimpleResponseCallback, and subclasses supply
     * onParser to shape the result.
     */
    public abstract class RequestTask<T> implements Runnable, Callback, SimpleResponseCallback {

        public ThingApiParams apiParams;

        public ResultListener<T> listener;

        /**
         * Set by the first retry; after that a failing business result goes straight to onFailure
         * instead of another retry or login handling.
         */
        public boolean isRetryMode = false;

        /**
         * Allows one retry: the first onRetry sees 1, passes the check and leaves 0.
         */
        public int retryTime = 1;


        public RequestTask(ThingApiParams apiParams, ResultListener<T> listener) {
            this.apiParams = apiParams;
            this.listener = listener;
        }

        /**
         * A new request id is taken before resending; onRequest stamps a fresh request time and
         * again chooses QUIC or OkHttp. The session check in run is not repeated.
         */
        public void onRetry() {
            isRetryMode = true;
            if (retryTime-- > 0) {
                apiParams.updateRequestId();
                onRequest();
            }
        }

        public abstract T onParser(BusinessResponse bizResponse);

        /**
         * A required but empty session fails the task without any network call: the listener gets
         * USER_SESSION_LOSS directly, not the "105" code that server-reported session errors are
         * turned into, and a session_invalid event with the api name is logged.
         */
        private boolean checkApiParams() {
            if (apiParams.isSessionRequire()
                    && TextUtils.isEmpty(apiParams.getSession())) {
                BusinessResponse response = new BusinessResponse();
                response.setApi(apiParams.getApiName());
                response.setV(apiParams.getApiVersion());
                response.setErrorMsg(ThingUtil.getString(ThingSmartNetWork.getAppContext(), "login_session_expired", "Session is not exist and need login again"));
                response.setErrorCode("USER_SESSION_LOSS");
                onFailure(response, null, apiParams.getApiName());

                JSONObject json = new JSONObject();
                json.put("api", apiParams.getApiName());
                L.logServer("session_invalid", json);
                return false;
            }

            return true;
        }

        /**
         * Entry point on the business executor: sends only when the session check passes.
         */
        @Override
        public void run() {
            if (checkApiParams()) {
                onRequest();
            }
        }

        /**
         * Reports through the log plugin only when one is registered; the lambda wraps each value
         * as a one-entry map under "data" in a list. Any exception is swallowed so timing reports
         * never disturb delivery.
         */
        private void sendApiTimeLog(String apiName,long apiCallEndTime,long apiAllTime){
            try {
                IThingLogPlugin sysInterface= PluginManager.service(IThingLogPlugin.class);
                if(null!=sysInterface){

                    HashMap<String, Object> info = new HashMap<>();
                    info.put("apiName",apiName);
                    info.put("apiCallEndTime",apiCallEndTime);
                    info.put("apiAllTime",apiAllTime);

                    String eventCode = "thing_18qsnt5ilhkoeefwq79r5hzhxyqppxjd";
                    sysInterface.temporaryEvent(eventCode, eventCode, info, 50, (baseUrl, eventCodeItem, value) -> {
                        List<Map<String,Object>> result = new ArrayList<>();
                        Map<String,Object> item = new HashMap<>();
                        item.put("data",value);
                        result.add(item);
                        return result;
                    });
                    L.d(TAG, "api: sendApiTimeLog :name:" + apiName+";callendTime:"+apiCallEndTime+"ms;alltime:"+apiAllTime+"ms");
                }
            } catch (Exception ignored) {
            }
        }

        /**
         * Stamps the request and reply times on the response. With a handler, delivery and the
         * optional timing report run on the handler's thread; e.g. request at 1000 ms, reply
         * handled at 1300 ms, handler runs at 1350 ms, reported as 300 and 350. Without a handler
         * the listener runs on the current worker thread.
         */
        private void onSuccess(final BusinessResponse bizResponse, final T bizResult, final String apiName) {
            long chainCallStart = apiParams.getRequestTime();
            final long chainCallEnd = System.currentTimeMillis();
            bizResponse.setApiRequestTime(chainCallStart);
            bizResponse.setApiResopnseTime(chainCallEnd);
            if (null != mHandler) {
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if(ThingSmartNetWork.getApiAllTimeEventSwitch()){
                            sendApiTimeLog(apiParams.getApiName(),chainCallEnd-chainCallStart,System.currentTimeMillis()-chainCallStart);
                        }

                        if (null != listener) {
                            listener.onSuccess(bizResponse, bizResult, apiName);
                        }
                    }
                });
            } else {
                if (null != listener) {
                    listener.onSuccess(bizResponse, bizResult, apiName);
                }
            }
        }

        /**
         * Same thread handoff as onSuccess; the error is logged only on the handler branch. A null
         * listener drops the failure silently.
         */
        private void onFailure(final BusinessResponse bizResponse, final T bizResult, final String apiName) {
            if (null != mHandler) {
                L.e(TAG, "apiName: " + apiName + "  errorMsg:" + bizResponse.getErrorMsg());
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (null != listener) {
                            listener.onFailure(bizResponse, bizResult, apiName);
                        }
                    }
                });
            } else {
                if (null != listener) {
                    listener.onFailure(bizResponse, bizResult, apiName);
                }
            }
        }

        /**
         * The request time set here is what onSuccess and handlingResponse measure elapsed time
         * from, so every send and resend restamps it.
         */
        private void onRequest() {
            if (isCanceled) {
                return ;
            }

            apiParams.setRequestTime(System.currentTimeMillis());
            if (enableQuic() && null != quicBusiness) {
                quicBusiness.requestByCronet(apiParams,
                        ThingSmartNetWorkExecutorManager.getBusinessExecutor(),
                        this);
            }
            else {
                requestByOkhttp();
            }
        }

        /**
         * Builds the request with the shared headers and this instance's tag; enqueue makes OkHttp
         * call onFailure or onResponse on its own threads.
         */
        private void requestByOkhttp() {
            L.i(TAG_QUIC, "requestByOkhttp");
            Request request = OKHttpBusinessRequest.newOKHttpRequest(apiParams, ThingSmartNetWork.getRequestHeaders(), tagRequest);
            ThingSmartNetWork.getOkHttpClient().newCall(request).enqueue(this);
        }

        /**
         * Called from the QUIC path: counts a QUIC error, then on the business executor takes a
         * new request id, switches the params to HTTP and resends via OkHttp. isCanceled is not
         * checked on this path.
         */
        @Override
        public void downgradeToOkhttp() {
            L.d(TAG, "sync downgrade to Okhttp");
            increaseQuicErrorCount();

            ThingSmartNetWorkExecutorManager.getBusinessExecutor().execute(() -> {
                apiParams.updateRequestId();

                apiParams.downgradeToHttp();
                requestByOkhttp();
            });
        }

        /**
         * Maps a transport error to a code: 50516, 50502, 206008 and 206001 pass through, anything
         * else becomes "103"; e.g. an unrecognised code "12345" yields "103". The listener is
         * notified first, then certificate handling for 50516 and domain downgrade run.
         */
        @Override
        public void failed(String error, String host) {
            ThingSmartNetWorkExecutorManager.getBusinessExecutor().execute(() -> {
                BusinessResponse response = new BusinessResponse();
                response.setApi(apiParams.getApiName());
                response.setV(apiParams.getApiVersion());

                String errorCode = NetworkErrorParser.getErrorCode(ThingSmartNetWork.getAppContext(), error);
                if ("50516".equals(errorCode)) {
                    response.setErrorCode("50516");
                }
                else if ("50502".equals(errorCode)) {
                    response.setErrorCode("50502");
                }
                else if ("206008".equals(errorCode)) {
                    response.setErrorCode("206008");
                }
                else if ("206001".equals(errorCode)) {
                    response.setErrorCode("206001");
                } else {
                    response.setErrorCode(BUSINESS_NETWORK_ERROR);
                }

                response.setErrorMsg(NetworkErrorParser.getErrorMessage(ThingSmartNetWork.getAppContext(), error));
                onFailure(response, null, apiParams.getApiName());

                if ("50516".equals(response.getErrorCode())) {
                    ThingCertificatePinner certificatePinner = new ThingCertificatePinner();
                    certificatePinner.handlingCertificateErrors(host, error);
                }

                try {
                    // When the network is up but the request went to a direct IP, the host is
                    // downgraded and the shared static flag is cleared, so the next requests stop
                    // using IP-direct. Throwable is caught so these side steps never escape the
                    // executor task.
                    if (NetworkUtil.networkAvailable(ThingSmartNetWork.getAppContext()) && ThingOKHttpDNS.isIpDirect) {
                        L.e(TAG, "downgradeDomain: " + host);
                        ThingDnsManager.getInstance().downgradeDomain(host, error);
                        ThingOKHttpDNS.isIpDirect = false;
                    }
                }
                catch (Throwable error1) {
                    L.e("Business Error", "downgradeDomain exception: " + error1);
                }
            });
        }

        /**
         * Parses the body as JSON and decrypts it only when "sign" is non-empty and the et version
         * is "0.0.2" or "3". An empty body, a non-string sign or a decrypt failure is rethrown as
         * RuntimeException, which onResponse turns into "102".
         */
        @Override
        public void handlingResponse(int responseCode, String body, HttpUrl requestUrl, List<Map.Entry<String, String>> responseHeaders) {
            long requestTime = apiParams.getRequestTime();

            /* decrypt and unpack the data packet */
            String bodyString;
            try {
                bodyString = body;
                JSONObject bodyJson = JSONObject.parseObject(bodyString);
                if (!TextUtils.isEmpty((String) bodyJson.get("sign")) && ("0.0.2".equals(apiParams.getEtVersion()) || "3".equals(apiParams.getEtVersion()))) {
                    bodyString = decryptResponse(apiParams, bodyString, responseHeaders);
                }
            } catch (Exception e) {
                L.w(TAG, "handling response error: " + body, e);
                throw new RuntimeException(e);
            }

            L.d(TAG, "api: " + apiParams.getApiName() + " ，" + (System.currentTimeMillis() - requestTime) + " ms，");

            // OrderedField keeps the JSON field order of the reply in the parsed response.
            BusinessResponse bizResponse = JSONObject.parseObject(bodyString, BusinessResponse.class, Feature.OrderedField);
            onSuccessResponse(bizResponse, apiParams.getApiName());

            // API event observers run after delivery has been handed to the listener; "success" is
            // true whenever the reply was parsed, whatever its business result, and "params" is
            // added only when the URL has a query.
            List<IApiEvent> apiEvents = ApiEvent.getApiEvents();
            if (null != apiEvents && apiEvents.size() != 0) {
                for (IApiEvent event : apiEvents) {
                    HashMap<String, Object> map = new HashMap<>();
                    map.put("url", requestUrl.toString());
                    String query = requestUrl.query();
                    if (null != query) {
                        map.put("params", query);
                    }
                    map.put("success", true);

                    event.onSuccess(map);
                }
            }
        }

        /**
         * Transport failure from OkHttp. A task without a listener or a cancelled call ends
         * silently; otherwise the request host is passed on for certificate and DNS handling.
         */
        @Override
        public void onFailure(Call call, IOException e) {
            String error = e.getMessage();
            L.i("Business Error", error, e);
            if (null == listener) {
                return ;
            }

            if (call.isCanceled()) {
                return ;
            }

            failed(error, call.request().url().host());
        }

        /**
         * Dropped replies are closed here. The rest is moved to the business executor so reading,
         * decryption and parsing leave OkHttp's thread. A read timeout maps to "108", any other
         * exception (JSON, decryption or parsing) to "102", and a non-2xx status to "101" with a
         * message derived from the status code.
         */
        @Override
        public void onResponse(final Call call, Response response) {
            if (null == listener) {
                response.close();
                return ;
            }

            if (call.isCanceled()) {
                response.close();
                return ;
            }

            ThingSmartNetWorkExecutorManager.getBusinessExecutor().execute(() -> {
                int code = response.code();
                if (response.isSuccessful()) {
                    try {
                        ResponseBody responseBody = response.body();
                        if (null == responseBody) {
                            handlingFailed(BUSINESS_NETWORK_UNKNOWN, NetworkErrorParser.getErrorMessage(ThingSmartNetWork.getAppContext(), String.valueOf(code)));
                            return;
                        }
                        String bodyString = responseBody.string();
                        handlingResponse(code, bodyString, call.request().url(), ParseHelper.swapToMapList(response.headers()));
                    } catch (SocketTimeoutException readException) {
                        handlingFailed(Business.BUSINESS_READ_RESPONSE_TIMEOUT, "read timeout");
                    } catch (Exception e) {
                        L.w(TAG, "json error or decrypt error");
                        handlingFailed(Business.BUSINESS_JSON_EXCEPTION, "json error");
                    }
                } else {
                    // unsuccessful http status
                    handlingFailed(BUSINESS_NETWORK_UNKNOWN, NetworkErrorParser.getErrorMessage(ThingSmartNetWork.getAppContext(), String.valueOf(code)));
                }
            });
        }

        /**
         * Builds a failure carrying only code and message, with no api name or version, and passes
         * the message through NetworkErrorParser before delivery.
         */
        @Override
        public void handlingFailed(String errorCode, String errorMsg) {
            BusinessResponse response = new BusinessResponse();
            response.setErrorCode(errorCode);
            response.setErrorMsg(NetworkErrorParser.getErrorMessage(ThingSmartNetWork.getAppContext(), errorMsg));
            onFailure(response, null, apiParams.getApiName());
        }

        /**
         * A successful reply goes to parsing; a failing one gets retry and session handling only
         * on the first attempt.
         */
        private void onSuccessResponse(BusinessResponse bizResponse, String apiName) {
            if (bizResponse.isSuccess()) {
                onSuccessResult(bizResponse);
            } else {
                if (!isRetryMode) {
                    onSuccessResponseWithResultFailure(bizResponse, apiName);
                } else {
                    onFailure(bizResponse, null, apiName);
                }
            }
        }

        /**
         * onParser runs on the worker thread before the handoff. isSuccess is checked again after
         * parsing; if it then reports failure the listener gets onFailure with a null result. The
         * api name comes from the reply, not from apiParams.
         */
        private void onSuccessResult(BusinessResponse bizResponse) {
            T bizResult = onParser(bizResponse);
            if (bizResponse.isSuccess()) {
                onSuccess(bizResponse, bizResult, bizResponse.getApi());
            } else {
                onFailure(bizResponse, null, bizResponse.getApi());
            }
        }

        private void onSuccessResponseWithResultFailure(BusinessResponse bizResponse, String apiName) {
            /* response result is invalid */
            if ("TIME_VALIDATE_FAILED".equals(bizResponse.getErrorCode())) {
                // A timestamp rejection adopts the server's timestamp and resends once; a second
                // rejection reaches onFailure because isRetryMode is now set.
                TimeStampManager.instance().updateTimeStamp(bizResponse.getTimestamp());
                onRetry();
            } else if ("USER_SESSION_INVALID".equals(bizResponse.getErrorCode()) || "USER_SESSION_LOSS".equals(bizResponse.getErrorCode())) {
                L.e(TAG, "session is not exist");
                // The login prompt is posted on mHandler, and the error code is rewritten to "105"
                // before the failure is delivered.
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        ThingSmartNetWork.needLogin("request_failure");
                    }
                });
                bizResponse.setErrorCode(BUSINESS_NEED_LOGIN);
                onFailure(bizResponse, null, apiName);
            }
            else {
                onFailure(bizResponse, null, apiName);
            }
        }
    }

    /**
     * Both branches bind the handler to the main looper, so listeners always run on the main
     * thread for instances built this way.
     */
    public Business() {
        /* deliver callbacks on the main thread */
        if (Looper.myLooper() == Looper.getMainLooper()) {
            mHandler = new Handler();
        } else {
            mHandler = new Handler(Looper.getMainLooper());
        }

        quicBusiness = new QuicBusiness();
    }

    /**
     * The handler may be null, in which case listeners run on the worker thread; quicBusiness is
     * not created here.
     */
    public Business(Handler handler) {
        mHandler = handler;
    }

    /**
     * Returns the preset raw bytes when present; otherwise form-encodes the body map as key=value
     * pairs joined by '&', e.g. {"a b":"x+y"} gives "a%20b=x%2By". An empty map yields an empty
     * array, and a null key or value makes URLEncoder throw. Static synchronized, so all callers
     * share one class-wide lock.
     */
    public static synchronized byte[] getRequestData(ThingApiParams apiParams) throws UnsupportedEncodingException {
        byte[] bytes = apiParams.getDataBytes();
        if (null == bytes) {
            String postData = "";
            StringBuilder sb = new StringBuilder();
            boolean isFirst = true;
            Map<String, String> queries = apiParams.getRequestBody();
            for (Map.Entry<String, String> param : queries.entrySet()) {
                if (isFirst) {
                    isFirst = false;
                } else {
                    sb.append('&');
                }

                // spaces are sent as %20 instead of the + that URLEncoder produces
                sb.append(URLEncoder.encode(param.getKey(), UTF8).replaceAll("\\+", "%20"));
                sb.append('=');
                sb.append(URLEncoder.encode(param.getValue(), UTF8).replaceAll("\\+", "%20"));
            }
            postData += sb.toString();
            bytes = postData.getBytes();
        }
        return bytes;
    }

    /**
     * Synchronous counterpart of downgradeToOkhttp: counts a QUIC error, takes a new request id,
     * switches to HTTP and sends on the calling thread.
     */
    public <T> BusinessResult<T> syncDowngradeToOkhttp(ThingApiParams apiParams, Class<T> clazz) {
        L.d(TAG, "sync downgrade to Okhttp");
        increaseQuicErrorCount();

        apiParams.updateRequestId();

        apiParams.downgradeToHttp();
        return syncRequestByOkhttp(apiParams, clazz);
    }

    /**
     * Uses QUIC when enabled and available, otherwise OkHttp; both paths block the calling thread.
     */
    public <T> BusinessResult<T> syncRequest(final ThingApiParams apiParams, Class<T> clazz) {
        if (enableQuic() && null != quicBusiness) {
            return quicBusiness.syncRequestByCronet(apiParams,
                    ThingSmartNetWorkExecutorManager.getBusinessExecutor(),
                    clazz,
                    this);
        }

        return syncRequestByOkhttp(apiParams, clazz);
    }


    private boolean enableQuic() {
        return ThingSmartNetWork.enableQuic();
    }

    private void increaseQuicErrorCount() {
        ThingSmartNetWork.increaseQuicErrorCount();
    }

    /**
     * Replaces the result's response with one holding only code and message, leaving any parsed
     * result untouched, and returns the same object so callers can return it directly.
     */
    public <T> BusinessResult<T> onFailureResponse(BusinessResult<T> result, String errorCode, String errorMsg) {
        BusinessResponse bizResponse = new BusinessResponse();
        bizResponse.setErrorCode(errorCode);
        bizResponse.setErrorMsg(errorMsg);
        result.setBizResponse(bizResponse);
        return result;
    }

    /**
     * Blocks until the reply is read. Request or transport errors give "106", a non-2xx status or
     * missing body "101", a decrypt failure "107" with the exception text, and a parse failure
     * "102". A business failure keeps the server's response with no parsed result; there is no
     * retry or login handling and isCanceled is not consulted.
     */
    private <T> BusinessResult<T> syncRequestByOkhttp(ThingApiParams apiParams, Class<T> clazz) {
        L.d(TAG, "syncRequestByOkhttp");
        BusinessResult<T> result = new BusinessResult<>();
        result.setApiName(apiParams.getApiName());

        Response response;
        String bodyString;
        int code;
        try {
            Request request = OKHttpBusinessRequest.newOKHttpRequest(apiParams, ThingSmartNetWork.getRequestHeaders(), tagRequest);
            response = ThingSmartNetWork.getOkHttpClient().newCall(request).execute();
            code = response.code();
            if (!response.isSuccessful()) {
                onFailureResponse(result, Business.BUSINESS_NETWORK_UNKNOWN, NetworkErrorParser.getErrorMessage(ThingSmartNetWork.getAppContext(), String.valueOf(code)));
                return result;
            }

        } catch (IOException ex) {
            L.w(TAG, "handling response error: ", ex);
            return onFailureResponse(result, Business.BUSINESS_IO_EXCEPTION, NetworkErrorParser.getErrorMessage(ThingSmartNetWork.getAppContext(), ex.toString()));
        }
        catch (IllegalArgumentException ex) {
            L.w(TAG, "handling response error: ", ex);
            return onFailureResponse(result, Business.BUSINESS_IO_EXCEPTION, NetworkErrorParser.getErrorMessage(ThingSmartNetWork.getAppContext(), ex.toString()));

        }

        /* decrypt and unpack the data packet */
        try {
            ResponseBody responseBody = response.body();
            if (null == responseBody) {
                onFailureResponse(result, Business.BUSINESS_NETWORK_UNKNOWN, NetworkErrorParser.getErrorMessage(ThingSmartNetWork.getAppContext(), String.valueOf(code)));
                return result;
            }

            bodyString = responseBody.string();
            try {
                JSONObject bodyJson = JSONObject.parseObject(bodyString);
                if (!TextUtils.isEmpty((String) bodyJson.get("sign"))) {
                    if ("0.0.2".equals(apiParams.getEtVersion()) || "3".equals(apiParams.getEtVersion())) {
                        bodyString = decryptResponse(apiParams, bodyString, ParseHelper.swapToMapList(response.headers()));
                    }
                }
            }
            catch (Exception e) {
                L.w(TAG, "handling response error: " + bodyString, e);
                return onFailureResponse(result, Business.BUSINESS_DECRYPT_EXCEPTION, e.toString());
            }
            L.logJson(TAG, bodyString);
            // Parsed without OrderedField, unlike the async path.
            BusinessResponse bizResponse = JSONObject.parseObject(bodyString, BusinessResponse.class);
            if (bizResponse.isSuccess()) {
                T bizResult = ParseHelper.parser(bizResponse, clazz, null);
                if (null != bizResult) {
                    result.setBizResult(bizResult);
                }
            }
            result.setBizResponse(bizResponse);
        } catch (Exception ex) {
            return onFailureResponse(result, Business.BUSINESS_JSON_EXCEPTION, "json error");
        }

        return result;
    }

    /**
     * Same flow as syncRequestByOkhttp but the result is a list, and decryption is attempted
     * whenever the et version is "0.0.2" or "3" regardless of a sign field; any decrypt failure
     * returns "107". Only IOException is caught while sending.
     */
    public <T> BusinessResult<List<T>> syncRequestOKLongRunning(ThingApiParams apiParams, Class<T> clazz) {
        L.d(TAG, "syncRequestOK");
        BusinessResult<List<T>> result = new BusinessResult<>();
        result.setApiName(apiParams.getApiName());

        Response response;
        String bodyString;
        int code;
        try {
            Request request = OKHttpBusinessRequest.newOKHttpRequest(apiParams, ThingSmartNetWork.getRequestHeaders(), tagRequest);
            response = ThingSmartNetWork.getOkHttpClient().newCall(request).execute();
            code = response.code();
            if (!response.isSuccessful()) {
                return onFailureResponse(result, Business.BUSINESS_NETWORK_UNKNOWN, NetworkErrorParser.getErrorMessage(ThingSmartNetWork.getAppContext(), String.valueOf(code)));
            }
        } catch (IOException ex) {
            ex.printStackTrace();
            return onFailureResponse(result, Business.BUSINESS_IO_EXCEPTION, NetworkErrorParser.getErrorMessage(ThingSmartNetWork.getAppContext(), ex.getMessage()));
        }

        /* decrypt and unpack the data packet */
        try {
            ResponseBody responseBody = response.body();
            if (null == responseBody) {
                return onFailureResponse(result, Business.BUSINESS_NETWORK_UNKNOWN, NetworkErrorParser.getErrorMessage(ThingSmartNetWork.getAppContext(), String.valueOf(code)));
            }

            bodyString = responseBody.string();
            try {
                if ("0.0.2".equals(apiParams.getEtVersion()) || "3".equals(apiParams.getEtVersion())) {
                    bodyString = decryptResponse(apiParams, bodyString, ParseHelper.swapToMapList(response.headers()));
                }
            }
            catch (Exception e) {
                e.printStackTrace();
                return onFailureResponse(result, Business.BUSINESS_DECRYPT_EXCEPTION, e.toString());
            }
            L.logJson(TAG, bodyString);
            BusinessResponse bizResponse = JSONObject.parseObject(bodyString, BusinessResponse.class);
            if (bizResponse.isSuccess()) {
                ArrayList<T> bizResult = ParseHelper.parse2ArrayList(bizResponse, clazz, null);
                if (null != bizResult) {
                    result.setBizResult(bizResult);
                }
            }
            result.setBizResponse(bizResponse);
        } catch (Exception ex) {
            return onFailureResponse(result, Business.BUSINESS_JSON_EXCEPTION, "json error");
        }

        return result;
    }

    public <T> void asyncHashMap(ThingApiParams apiParams, Class<T> clazz, ResultListener<Map<String, T>> listener) {
        asyncHashMap(apiParams, clazz, null, listener);
    }

    /**
     * arrKeys is handed unchanged to ParseHelper.parse2HashMap; the single-key overload passes
     * null.
     */
    public <T> void asyncHashMap(ThingApiParams apiParams, final Class<T> clazz, final String[] arrKeys, final ResultListener<Map<String, T>> listener) {
        runRequestTask(new RequestTask<Map<String, T>>(apiParams, listener) {
            @Override
            public Map<String, T> onParser(BusinessResponse bizResponse) {
                return ParseHelper.parse2HashMap(bizResponse, clazz, arrKeys);
            }
        });
    }

    public <T> void asyncArrayLists(ThingApiParams apiParams, Class<T> clazz, ResultListener<ArrayList<ArrayList<T>>> listener) {
        asyncArrayLists(apiParams, clazz, null, listener);
    }

    /**
     * listKey is handed unchanged to ParseHelper.parse2ArrayLists; the short overload passes null.
     */
    public <T> void asyncArrayLists(ThingApiParams apiParams, final Class<T> clazz, final String listKey, final ResultListener<ArrayList<ArrayList<T>>> listener) {
        runRequestTask(new RequestTask<ArrayList<ArrayList<T>>>(apiParams, listener) {
            @Override
            public ArrayList<ArrayList<T>> onParser(BusinessResponse bizResponse) {
                return ParseHelper.parse2ArrayLists(bizResponse, clazz, listKey);
            }
        });
    }

    public <T> void asyncArrayList(ThingApiParams apiParams, Class<T> clazz, ResultListener<ArrayList<T>> listener) {
        asyncArrayList(apiParams, clazz, null, listener);
    }

    /**
     * listKey is handed unchanged to ParseHelper.parse2ArrayList; the short overload passes null.
     */
    public <T> void asyncArrayList(ThingApiParams apiParams, final Class<T> clazz, final String listKey, final ResultListener<ArrayList<T>> listener) {
        runRequestTask(new RequestTask<ArrayList<T>>(apiParams, listener) {
            @Override
            public ArrayList<T> onParser(BusinessResponse bizResponse) {
                return ParseHelper.parse2ArrayList(bizResponse, clazz, listKey);
            }
        });
    }

    public <T> void asyncPageList(ThingApiParams apiParams, Class<T> clazz, ResultListener<PageList<T>> listener) {
        asyncPageList(apiParams, clazz, null, null, listener);
    }

    public <T> void asyncPageList(ThingApiParams apiParams, Class<T> clazz, String listKey, ResultListener<PageList<T>> listener) {
        asyncPageList(apiParams, clazz, listKey, null, listener);
    }

    /**
     * listKey and totalKey are handed unchanged to ParseHelper.parse2PageList; shorter overloads
     * pass null for the missing keys.
     */
    public <T> void asyncPageList(ThingApiParams apiParams, final Class<T> clazz, final String listKey, final String totalKey, final ResultListener<PageList<T>> listener) {
        runRequestTask(new RequestTask<PageList<T>>(apiParams, listener) {
            @Override
            public PageList<T> onParser(BusinessResponse bizResponse) {
                return ParseHelper.parse2PageList(bizResponse, clazz, listKey, totalKey);
            }
        });
    }

    public <T> void asyncRequest(ThingApiParams apiParams, Class<T> clazz, ResultListener<T> listener) {
        asyncRequest(apiParams, clazz, null, listener);
    }

    /**
     * key is handed unchanged to ParseHelper.parser; the short overload passes null.
     */
    public <T> void asyncRequest(ThingApiParams apiParams, final Class<T> clazz, final String key, final ResultListener<T> listener) {
        runRequestTask(new RequestTask<T>(apiParams, listener) {
            @Override
            public T onParser(BusinessResponse bizResponse) {
                return ParseHelper.parser(bizResponse, clazz, key);
            }
        });
    }

    public void asyncRequest(ThingApiParams apiParams, ResultListener<JSONObject> listener) {
        asyncRequest(apiParams, JSONObject.class, listener);
    }

    /**
     * Fire-and-forget: with a null listener the OkHttp callbacks close and drop the reply, so it
     * is never parsed and no retry or login handling runs.
     */
    public void asyncRequest(ThingApiParams apiParams) {
        runRequestTask(new RequestTask<JSONObject>(apiParams, null) {
            @Override
            public JSONObject onParser(BusinessResponse bizResponse) {
                return null;
            }
        });
    }

    /**
     * Result is parsed as Boolean through the single-object path.
     */
    public void asyncRequestBoolean(ThingApiParams apiParams, ResultListener<Boolean> listener) {
        asyncRequest(apiParams, Boolean.class, listener);
    }

    /**
     * Rebuilds the signed text as "result=<result>||t=<t>||<secret>", e.g. result "abc" and t 100
     * give "result=abc||t=100||" followed by the secret, hashes it to Base64 MD5 and compares it
     * with the reply's sign ignoring case. A null response fails.
     */
    private boolean verifyResponseResult(String encrytpSecret,
                                         BusinessEncryptResponse businessEncryptResponse) {

        if (businessEncryptResponse == null) {
            return false;
        }
        String result = businessEncryptResponse.getResult();
        long t = businessEncryptResponse.getT();
        String sign = businessEncryptResponse.getSign();
        String originSign = "result="+result +"||t="+t+"||"+encrytpSecret;
        String responseSign = MD5Util.md5AsBase64(originSign);

        if (TextUtils.isEmpty(originSign)||TextUtils.isEmpty(responseSign)||TextUtils.isEmpty(originSign)){
            return false;
        }

        return sign.equalsIgnoreCase(responseSign);
    }
    /**
     * Reports a failed signature check through the log plugin when one is registered; exceptions
     * are logged and swallowed so the caller's own error still surfaces.
     */
    private void statDecryptError(ThingApiParams apiParams, BusinessEncryptResponse businessEncryptResponse, String encryptSecretString) {
        IThingLogPlugin logPlugin = PluginManager.service(IThingLogPlugin.class);
        //异常日志上报
        if (null != logPlugin) {
            try {
                final Map<String, Object> data = new HashMap<>();
                data.put("a", apiParams.getApiName()+apiParams.getApiVersion());
                final Map<String, Object> json = new HashMap<>();
                json.put("e", apiParams.getEcode());
                json.put("ue", apiParams.getEcode());
                json.put("sign",businessEncryptResponse.getSign());
                json.put("oSign",encryptSecretString);
                data.put("info",json);
                logPlugin.event("356548b769d8bd84db756c21f007d664",data);
                L.d(TAG, "stat THING_LOG_EVENT_DNS_FAILURE");
            } catch (Exception e) {
                L.w(TAG, "stat THING_LOG_EVENT_DNS_FAILURE", e);
            }

        }
    }
    /**
     * The key comes from ThingNetworkSecurity using the request id and, only for session-bound
     * requests, the ecode. The signature is checked before any decryption; a mismatch is reported
     * and thrown. Everything thrown propagates, so async callers end in "102" and sync callers in
     * "107".
     */
    public String decryptResponse(ThingApiParams apiParams,
                                  String bodyString,
                                  List<Map.Entry<String, String>> headers) throws Exception {
        String requestId = (String) apiParams.getUrlParams().get("requestId");
        L.d(TAG, "requestId: " + requestId);
        BusinessEncryptResponse businessEncryptResponse = JSONObject
                .parseObject(bodyString, BusinessEncryptResponse.class,
                        Feature.OrderedField);
        byte[] encryptSecret = ThingNetworkSecurity.getEncryptoKey(requestId,
                !apiParams.isSessionRequire() ? null : apiParams.getEcode());
        // The key bytes are turned into a string with the platform default charset; that string is
        // the suffix used in the signature check.
        String encryptSecretString = new String(encryptSecret);
        L.d(TAG, "encryptPostData");

        boolean verifyFlag = verifyResponseResult(encryptSecretString, businessEncryptResponse);
        if (verifyFlag == false) {
            L.e(TAG, "response verify response result fail");
            statDecryptError(apiParams,businessEncryptResponse, encryptSecretString);
            throw new RuntimeException("verify response result failed");
        }

        String businessDecryptString;
        // Et version "3" Base64-decodes the result, decrypts it with AesGcmUtil and unzips
        // according to the response headers; other versions use AESUtil in plain AES mode on the
        // Base64 result.
        if ("3".equals(apiParams.getEtVersion())) {
            byte[] secret = AesGcmUtil.decryptBytesAppendedNonce2Bytes(encryptSecret,
                    Base64.decodeBase64(businessEncryptResponse.getResult().getBytes()),
                    null);
            byte[] businessDecryptBytes = ThingNetGzipHelper.unzipDecryptData(secret, headers);
            businessDecryptString = ParseHelper.responseByteToString(businessDecryptBytes);
        } else {
            AESUtil aesUtil = new AESUtil();
            aesUtil.setALGO("AES");
            aesUtil.setKeyValue(encryptSecret);
            businessDecryptString = aesUtil
                    .decryptWithBase64(businessEncryptResponse.getResult());
        }
        L.d(TAG, "business decryptWithBase64 string: " + businessDecryptString);

        return businessDecryptString;
    }

    public boolean isCanceled() {
        return isCanceled;
    }

    /**
     * Cancels this instance's queued and running OkHttp calls by tag; their callbacks then return
     * without notifying listeners. QUIC requests are not in the dispatcher and are not touched.
     * The flag set last also stops tasks still waiting on the executor when they reach onRequest.
     */
    public void cancelAll() {
        if (TextUtils.isEmpty(tagRequest)) {
            return ;
        }

        for (Call call : ThingSmartNetWork.getOkHttpClient().dispatcher().queuedCalls()) {
            Object tag = call.request().tag();
            if (null != tag && tag.equals(tagRequest)) {
                call.cancel();
            }
        }

        for (Call call : ThingSmartNetWork.getOkHttpClient().dispatcher().runningCalls()) {
            Object tag = call.request().tag();
            if (null != tag && tag.equals(tagRequest)) {
                call.cancel();
            }
        }

        isCanceled = true;
    }

    /**
     * Cancels everything this instance started; the instance stays cancelled afterwards.
     */
    public void onDestroy() {
        cancelAll();
    }

    public interface OnNeedLoginListener {
        void onNeedLogin(Context context);
    }

    /**
     * Called on mHandler's thread, or on a worker thread when the instance was built with a null
     * handler; onFailure gets a null result in every path shown here.
     */
    public interface ResultListener<T> {
        /**
         * asyncRequest callback onSuccess
         *
         * @param bizResponse origin business response
         * @param result business result
         * @param apiName api name
         */
        void onSuccess(BusinessResponse bizResponse, T result, String apiName);

        /**
         * asyncRequest callback onFailure
         *
         * @param bizResponse origin business response
         * @param result business result when have
         * @param apiName api name
         */
        void onFailure(BusinessResponse bizResponse, T result, String apiName);
    }

    /**
     * Any Runnable is accepted; for a RequestTask, run performs the session check and then sends.
     */
    public void runRequestTask (Runnable runnable) {
        ThingSmartNetWorkExecutorManager.getBusinessExecutor().execute(runnable);
    }

}
