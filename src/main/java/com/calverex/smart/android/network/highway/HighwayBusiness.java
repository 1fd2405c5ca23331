/*
 * Sends signed business API requests over a shared OkHttp client and turns the JSON replies into
 * typed results, either asynchronously through listener callbacks or synchronously as a
 * BusinessResult. Each async call wraps its parser in a RequestTask. The task runs on the business
 * executor, checks the params, enqueues the call and receives the OkHttp reply. If the body
 * carries a sign, the task verifies and decrypts it, then parses it, then delivers success or
 * failure through mHandler. Failures may first trigger a forced login or one token refresh and
 * resend. All tasks of one instance share its request tag and its cancel flag, so cancelAll stops
 * every call from that instance.
 */
package com.calverex.smart.android.network.highway;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.parser.Feature;
import com.calverex.sdk.core.PluginManager;
import com.calverex.sdk.network.NetworkErrorParser;
import com.calverex.sdk.network.ThingApiSignManager;
import com.calverex.sdk.network.ThingNetworkSecurity;
import com.calverex.smart.android.common.utils.AesGcmUtil;
import com.calverex.smart.android.common.utils.Base64;
import com.calverex.smart.android.common.utils.L;
import com.calverex.smart.android.common.utils.NetworkUtil;
import com.calverex.smart.android.common.utils.ThingUtil;
import com.calverex.smart.android.network.ThingApiParams;
import com.calverex.smart.android.network.ThingSmartNetWork;
import com.calverex.smart.android.network.api.IApiEvent;
import com.calverex.smart.android.network.bean.PageList;
import com.calverex.smart.android.network.bean.TokenBean;
import com.calverex.smart.android.network.business.BusinessResult;
import com.calverex.smart.android.network.http.BusinessEncryptResponse;
import com.calverex.smart.android.network.http.BusinessResponse;
import com.calverex.smart.android.network.http.HighwayBusinessEncryptResponse;
import com.calverex.smart.android.network.http.dns.ThingOKHttpDNS;
import com.calverex.smart.android.network.http.dns.manager.ThingDnsManager;
import com.calverex.smart.android.network.http.pin.ThingCertificatePinner;
import com.calverex.smart.android.network.manager.TokenRefreshManager;
import com.calverex.smart.android.network.quic.SimpleResponseCallback;
import com.calverex.smart.android.network.request.OkHttpHighwayBusinessRequest;
import com.calverex.smart.android.network.request.ThingSmartNetWorkExecutorManager;
import com.calverex.smart.android.network.stat.ApiEvent;
import com.calverex.smart.android.network.util.ParseHelper;
import com.calverex.smart.android.network.util.ThingHighwayUtil;
import com.calverex.smart.android.network.util.ThingNetGzipHelper;
import com.calverex.smart.interior.log.IThingLogPlugin;

import java.io.IOException;
import java.net.SocketTimeoutException;
import java.nio.ByteBuffer;
import java.nio.CharBuffer;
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

public class HighwayBusiness {
    public static final String TAG = HighwayBusiness.class.getSimpleName();


    // network
    public static final String BUSINESS_NETWORK_UNKNOWN = "101";
    /**
     * Error codes this class puts on a BusinessResponse itself. "102" covers async parse or
     * decrypt failures and sync parse failures, "106" covers sync I/O or argument errors, "107"
     * covers sync decrypt failures, and "108" covers a read timeout on the async path.
     */
    public static final String BUSINESS_JSON_EXCEPTION = "102";
    public static final String BUSINESS_NETWORK_ERROR = "103";
    public static final String BUSINESS_IO_EXCEPTION = "106";
    public static final String BUSINESS_DECRYPT_EXCEPTION = "107";
    public static final String BUSINESS_READ_RESPONSE_TIMEOUT = "108";


    // token expired
    private static final String BUSINESS_TOKEN_EXPIRED = "1010";
    /**
     * A reply carrying "1011" sends the app to login and is never retried. "1010" is the only code
     * that can lead to a token refresh.
     */
    private static final String BUSINESS_TOKEN_INVALID = "1011";
    /**
     * Set by checkApiParams when the HTTP method or the API name is empty.
     */
    private static final String BUSINESS_PARAMS_EMPTY = "1100";

    /**
     * Identity string of this instance, attached as the OkHttp tag of every request it builds, so
     * cancelAll can pick out exactly this instance's calls from the shared dispatcher.
     */
    private final String tagRequest = this.toString();

    /**
     * Thread that listener callbacks are posted to. When it is null, callbacks run directly on
     * whichever worker thread finishes the request.
     */
    private final Handler mHandler;
    /**
     * Only ever set to true, by cancelAll. Once set, every later onRequest or retry of this
     * instance returns before sending.
     */
    private boolean isCanceled = false;

    /**
     * When set, it supplies the replacement access token on retry instead of TokenRefreshManager.
     */
    private TokenRefreshDelegate mTokenRefreshDelegate;

    /**
     * Called synchronously on the worker thread during a retry. An empty return counts as a failed
     * refresh.
     */
    public interface TokenRefreshDelegate {
        String getAccessToken();
    }

    public interface OnTokenRefreshedListener {
        void onTokenRefreshed(TokenBean tokenBean);

        void onTokenRefreshFailed();
    }

    /**
     * Both methods are posted through mHandler when one exists. In every failure path of this
     * class the result argument is null.
     */
    public interface ResultListener<T> {
        void onSuccess(BusinessResponse response, T result, String apiName);

        void onFailure(BusinessResponse response, T t, String apiName);
    }

    /**
     * Both branches bind the handler to the main looper, so callbacks from this constructor always
     * arrive on the main thread.
     */
    public HighwayBusiness() {
        if (Looper.myLooper() == Looper.getMainLooper())
            mHandler = new Handler(Looper.myLooper());
        else
            mHandler = new Handler(Looper.getMainLooper());
    }

    /**
     * A null handler is accepted and makes callbacks synchronous on the worker thread that
     * completes the request.
     */
    public HighwayBusiness(Handler handler) {
        mHandler = handler;
    }

    /**
     * Uses the main-thread handler of the default constructor, then stores the delegate that retry
     * consults first.
     */
    public HighwayBusiness(TokenRefreshDelegate tokenRefreshDelegate) {
        this();
        mTokenRefreshDelegate = tokenRefreshDelegate;
    }

    /**
     * One request attempt chain. run is the executor entry point, Callback receives the async
     * OkHttp reply, and SimpleResponseCallback provides failed, handlingFailed, handlingResponse
     * and downgradeToOkhttp. As an inner class it reads the outer instance's handler, cancel flag,
     * tag and delegate. Subclasses only supply onParser.
     */
    public abstract class RequestTask<T> implements Runnable, Callback, SimpleResponseCallback {
        public ThingApiParams apiParams;
        public ResultListener<T> listener;
        /**
         * Set to true just before a token-refresh resend.
         */
        public boolean isRetryMode = false;
        /**
         * Headers of the latest send. retry reads the access_token that was actually sent from
         * here, so it is null until requestByOkhttp has run.
         */
        private Map<String, String> requestHeaders;

        public RequestTask(ThingApiParams apiParams, ResultListener<T> listener) {
            this.apiParams = apiParams;
            this.listener = listener;
        }

        /**
         * The HTTP method is checked before the API name. Either failure goes through
         * handleFailure with code "1100". needRetry only accepts "1010", so the failure always
         * ends in onFailure and no request is sent.
         */
        private boolean checkApiParams() {
            if (TextUtils.isEmpty(apiParams.getHttpMethod())) {
                BusinessResponse errorResponse = new BusinessResponse();
                errorResponse.setApi(apiParams.getApiName());
                errorResponse.setV(apiParams.getApiVersion());
                errorResponse.setErrorMsg(ThingUtil.getString(ThingSmartNetWork.getAppContext(), "http_method_is_empty", "http method can not be empty."));
                errorResponse.setErrorCode(BUSINESS_PARAMS_EMPTY);
                handleFailure(errorResponse, null, apiParams.getApiName());
                return false;
            }

            if (TextUtils.isEmpty(apiParams.getApiName())) {
                BusinessResponse errorResponse = new BusinessResponse();
                errorResponse.setApi(apiParams.getApiName());
                errorResponse.setV(apiParams.getApiVersion());
                errorResponse.setErrorMsg(ThingUtil.getString(ThingSmartNetWork.getAppContext(), "api_name_is_empty", "api name can not be empty."));
                errorResponse.setErrorCode(BUSINESS_PARAMS_EMPTY);
                handleFailure(errorResponse, null, apiParams.getApiName());
                return false;
            }
            return true;
        }

        @Override
        public void run() {
            // Invalid params end the task here. Their failure callback has already been posted by
            // checkApiParams.
            if (checkApiParams()) {
                onRequest();
            }
        }

        /**
         * Runs on a worker thread after the response is parsed. Its return value is handed
         * unchanged to onSuccess and may be null.
         */
        public abstract T onParser(BusinessResponse bizResponse);

        /**
         * Runs before the first send and before every retry, so a cancel between attempts stops
         * the chain. The version is recomputed from the API name, and the request time is reset so
         * timings measure only the latest attempt.
         */
        private void onRequest() {
            if (isCanceled) return;
            apiParams.setApiVersion(ThingHighwayUtil.getApiVersion(apiParams.getApiName()));
            apiParams.setRequestTime(System.currentTimeMillis());
            requestByOkhttp();
        }

        /**
         * Rebuilds headers from apiParams on each send so a refreshed access token is included.
         * The call is enqueued with this task as its callback, so the reply arrives in onResponse
         * or onFailure(Call, IOException).
         */
        private void requestByOkhttp() {
            Map<String, String> requestHeaderParams =  ThingHighwayUtil.getRequestHeaderFromApiParams(apiParams);
            this.requestHeaders = requestHeaderParams;
            Request request = OkHttpHighwayBusinessRequest.newOKHttpRequest(apiParams, requestHeaderParams, tagRequest);
            ThingSmartNetWork.getOkHttpClient().newCall(request).enqueue(this);
        }

        /**
         * Counts a QUIC error, takes a fresh request id, switches the params to plain HTTP, and
         * resends through OkHttp.
         */
        @Override
        public void downgradeToOkhttp() {
            L.d(TAG, "sync downgrade to Okhttp");
            increaseQuicErrorCount();
            apiParams.updateRequestId();
            apiParams.downgradeToHttp();
            requestByOkhttp();
        }

        /**
         * Login is checked before retry, so a "1011" reply never attempts a token refresh. Any
         * other code retries only when needRetry allows it; otherwise it fails straight to the
         * listener.
         */
        private void handleFailure(final BusinessResponse errorResponse, final T errorResult,
                                   final String apiName) {
            // token 不合法
            if (needLogin(errorResponse.getErrorCode())) {
                ThingSmartNetWork.needLogin("token_invalid");
                onFailure(errorResponse, errorResult, apiName);
                return;
            }

            if (needRetry(errorResponse.getErrorCode(), apiParams)) {
                retry(errorResponse, errorResult, apiName);
            } else {
                onFailure(errorResponse, errorResult, apiName);
            }
        }

        private void handleSuccess(final BusinessResponse successResponse, final T successResult,
                                   final String apiName) {
            onSuccess(successResponse, successResult, apiName);
        }

        private boolean needLogin(String errorCode) {
            return TextUtils.equals(BUSINESS_TOKEN_INVALID, errorCode);
        }

        /**
         * A reply that is not successful skips onParser entirely and reports failure with a null
         * result.
         */
        private void onSuccessResponse(BusinessResponse bizResponse, String apiName) {
            if (bizResponse.isSuccess()) {
                onSuccessResult(bizResponse);
            } else {
                handleFailure(bizResponse, null, apiName);
            }
        }

        /**
         * The success flag is read again after onParser runs. The outcome is therefore whatever
         * the response reports once parsing has finished.
         */
        private void onSuccessResult(BusinessResponse bizResponse) {
            T successResult = onParser(bizResponse);
            if (bizResponse.isSuccess()) {
                handleSuccess(bizResponse, successResult, apiParams.getApiName());
            } else {
                handleFailure(bizResponse, null, apiParams.getApiName());
            }
        }

        /**
         * A new request id keeps the resend distinct from the failed attempt. onRequest then
         * rechecks the cancel flag and resets the request time.
         */
        public void onRetry() {
            apiParams.updateRequestId();
            onRequest();
        }

        /**
         * Timestamps are taken before posting. The time log is sent only on the handler path, and
         * only if the switch is on when the posted runnable runs.
         */
        private void onSuccess(final BusinessResponse bizResponse, final T bizResult,
                               final String apiName) {
            final long apiRequestTime = apiParams.getRequestTime();
            final long apiResopnseTime = System.currentTimeMillis();
            bizResponse.setApiRequestTime(apiRequestTime);
            bizResponse.setApiResopnseTime(apiResopnseTime);
            if (mHandler != null) {
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        // For example, request at 1000 ms, response at 1300 ms and posted run at
                        // 1350 ms gives apiCallEndTime 300 and apiAllTime 350.
                        if (ThingSmartNetWork.getApiAllTimeEventSwitch()) {
                            sendApiTimeLog(apiParams.getApiName(),
                                    apiResopnseTime - apiRequestTime,
                                    System.currentTimeMillis() - apiRequestTime);
                        }
                        if (listener != null) {
                            listener.onSuccess(bizResponse, bizResult, apiName);
                        }
                    }
                });
            } else {
                if (listener != null) {
                    listener.onSuccess(bizResponse, bizResult, apiName);
                }
            }
        }

        /**
         * Logging is best effort. A missing plugin skips it, and any exception is swallowed so it
         * cannot affect delivery.
         */
        private void sendApiTimeLog(String apiName, long apiCallEndTime, long apiAllTime) {
            try {
                IThingLogPlugin log = PluginManager.service(IThingLogPlugin.class);
                if (log != null) {
                    HashMap<String, Object> data = new HashMap<String, Object>(3);
                    data.put("apiName", apiName);
                    data.put("apiCallEndTime", apiCallEndTime);
                    data.put("apiAllTime", apiAllTime);
                    log.temporaryEvent("e85301d55b6d41dd18663c30c9b0ecc9", "e85301d55b6d41dd18663c30c9b0ecc9", data, 50, null);
                    L.d(TAG, "api: sendApiTimeLog :name:" + apiName + ";callEndTime:" + apiCallEndTime + "ms;allTime:" + apiAllTime + "ms");
                }
            } catch (Exception e) {
            }
        }

        /**
         * The error is logged only on the handler path. A null listener, as in the no-listener
         * asyncRequest, silently drops the failure.
         */
        private void onFailure(final BusinessResponse errorResponse, final T errorResult,
                               final String apiName) {
            if (mHandler != null) {
                L.e(TAG, "apiName: " + apiName + "  errorMsg:" + errorResponse.getErrorMsg());
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (listener != null) {
                            listener.onFailure(errorResponse, errorResult, apiName);
                        }
                    }
                });
            } else {
                if (listener != null) {
                    listener.onFailure(errorResponse, errorResult, apiName);
                }
            }
        }

        /**
         * Transport failure from OkHttp. Cancelled calls return without any callback, which is how
         * cancelAll suppresses listener notifications.
         */
        public void onFailure(Call call, IOException e) {
            String errorMsg = e.getMessage();
            L.i("Business Error", errorMsg, e);

            // The message is logged before this check, so cancellations still appear in the log.
            if (call.isCanceled()) {
                return;
            }
            String host = call.request().url().host();
            failed(errorMsg, host);
        }

        /**
         * Maps the transport error text to a code. Only "50516", "50502", "206008" and "206001"
         * pass through; anything else becomes "103". The listener is notified first, then
         * host-level handling runs for the same failure.
         */
        @Override
        public void failed(String e, String host) {
            BusinessResponse errorResponse = new BusinessResponse();
            errorResponse.setApi(apiParams.getApiName());
            errorResponse.setV(apiParams.getApiVersion());
            String error = NetworkErrorParser.getErrorCode(ThingSmartNetWork.getAppContext(), e);
            if ("50516".equals(error)) {
                errorResponse.setErrorCode("50516");
            } else if ("50502".equals(error)) {
                errorResponse.setErrorCode("50502");
            } else if ("206008".equals(error)) {
                errorResponse.setErrorCode("206008");
            } else if ("206001".equals(error)) {
                errorResponse.setErrorCode("206001");
            } else {
                errorResponse.setErrorCode(BUSINESS_NETWORK_ERROR);
            }
            errorResponse.setErrorMsg(NetworkErrorParser.getErrorMessage(ThingSmartNetWork.getAppContext(), e));
            handleFailure(errorResponse, null, apiParams.getApiName());
            /*捕获到证书错误后停用该host的证书pin校验*/
            if ("50516".equals(errorResponse.getErrorCode())) {
                new ThingCertificatePinner().handlingCertificateErrors(host, e);
            }
            try {
                // isIpDirect is static and shared by all requests. It is cleared after one
                // downgrade, so only the first failure while direct-IP is on downgrades its host,
                // and only when the device has a network.
                if (NetworkUtil.networkAvailable(ThingSmartNetWork.getAppContext()) && ThingOKHttpDNS.isIpDirect) {
                    L.e("Business", "downgradeDomain: " + host);
                    ThingDnsManager.getInstance().downgradeDomain(host, e);
                    ThingOKHttpDNS.isIpDirect = false;
                }
            } catch (Throwable ex) {
                L.e("Business Error", "downgradeDomain exception: " + ex);
            }
        }

        /**
         * Used for HTTP-level and body-read failures. The response carries only the given code and
         * a message derived from e.
         */
        @Override
        public void handlingFailed(String errorCode, String e) {
            BusinessResponse errorResponse = new BusinessResponse();
            errorResponse.setErrorCode(errorCode);
            errorResponse.setErrorMsg(NetworkErrorParser.getErrorMessage(ThingSmartNetWork.getAppContext(), e));
            handleFailure(errorResponse, null, apiParams.getApiName());
        }

        /**
         * Runs on the business executor. A body with a non-empty "sign" field is replaced by its
         * decrypted plaintext. A verification or decryption error is rethrown as RuntimeException,
         * which onResponse turns into code "102".
         */
        @Override
        public void handlingResponse(int resultCode, String result, HttpUrl url, List<Map.Entry<String, String>> headers) {
            if (TextUtils.isEmpty(result)) return;
            String bodyString = result;
            final long apiRequestTime = apiParams.getRequestTime();
            L.d(TAG, "response body: " + bodyString);
            try {
                String sign = ((String) JSONObject.parseObject(bodyString).get("sign"));
                if (!TextUtils.isEmpty(sign)) {
                    bodyString = decryptResponse(apiParams,bodyString,headers);
                }
            } catch (Exception e) {
                L.w(TAG, "handling response error: " + bodyString, e);
                throw new RuntimeException(e);
            }

            long inioApiSpaceTime = System.currentTimeMillis() - apiRequestTime;
            L.d(TAG, "api: " + apiParams.getApiName() + " ，" + inioApiSpaceTime + " ms，");

            // OrderedField keeps the JSON key order of the parsed objects.
            BusinessResponse response =
                    JSONObject.parseObject(bodyString, BusinessResponse.class,
                            Feature.OrderedField);

            // 走老链路,老链路失败时code和msg都被包装为success了，这里做个兼容
            if (response != null && TextUtils.isEmpty(response.getErrorCode()) && TextUtils.isEmpty(response.getErrorMsg())) {
                //老链路解析
                JSONObject jsonObject = JSONObject.parseObject(bodyString);
                // Fallback for replies whose error fields are both empty: the plain "code" and
                // "msg" fields of the same body fill them in.
                if (jsonObject != null) {
                    response.setErrorCode(jsonObject.getString("code"));
                    response.setErrorMsg(jsonObject.getString("msg"));
                }
            }

            // Listener delivery is triggered before the API events below are reported.
            onSuccessResponse(response, apiParams.getApiName());

            // upload api event
            List<IApiEvent> apiEventList = ApiEvent.getApiEvents();
            // Every registered event hook gets the request URL, its query when present, and
            // success true for any body that reached this point.
            if (null != apiEventList && apiEventList.size() != 0) {
                for (IApiEvent apiEvent : apiEventList) {
                    Map<String, Object> data = new HashMap<>();
                    data.put("url", url.toString());
                    String params = url.query();
                    if (null != params) {
                        data.put("params", params);
                    }
                    data.put("success", true);
                    apiEvent.onSuccess(data);
                }
            }
        }

        /**
         * Called on an OkHttp thread. A cancelled call's response is closed and dropped; otherwise
         * all body handling moves to the business executor.
         */
        public void onResponse(Call call, Response okHttpResponse) {
            if (okHttpResponse == null) {
                return;
            }

            if (call.isCanceled()) {
                okHttpResponse.close();
                return;
            }
            ThingSmartNetWorkExecutorManager.getBusinessExecutor().execute(() -> {
                int resultCode = okHttpResponse.code();
                // A non-2xx status becomes code "101", with a message built from the numeric
                // status.
                if (!okHttpResponse.isSuccessful()) {
                    handlingFailed(BUSINESS_NETWORK_UNKNOWN,
                            NetworkErrorParser.getErrorMessage(ThingSmartNetWork.getAppContext(), String.valueOf(resultCode)));
                    return;
                }

                ResponseBody body = okHttpResponse.body();

                if (body == null) {
                    handlingFailed(BUSINESS_NETWORK_UNKNOWN,
                            NetworkErrorParser.getErrorMessage(ThingSmartNetWork.getAppContext(), String.valueOf(resultCode)));
                    return;
                } else {
                    try {
                        // body.string() reads the whole body here, so a read timeout surfaces as
                        // SocketTimeoutException and maps to "108". Every other exception,
                        // including parse and decrypt errors, maps to "102".
                        handlingResponse(resultCode, body.string(), call.request().url(), ParseHelper.swapToMapList(okHttpResponse.headers()));
                    } catch (SocketTimeoutException e) {
                        handlingFailed(BUSINESS_READ_RESPONSE_TIMEOUT, "read timeout");
                    } catch (Exception e) {
                        L.w(TAG, "json error or decrypt error");
                        handlingFailed(BUSINESS_JSON_EXCEPTION, "json error" );
                    }
                }
            });
        }

        /**
         * Refreshes the token only if the previous send carried an access_token header. The
         * delegate is used if present; otherwise TokenRefreshManager is called with the server URL
         * and the old token, and its I/O or interrupt errors are logged and treated as an empty
         * token.
         */
        private void retry(final BusinessResponse bizResponse, final T bizResult,
                           final String apiName) {
            Map<String, String> headers = this.requestHeaders;
            String accessTokenDevice = null;
            if (headers != null && !headers.isEmpty()) {
                accessTokenDevice = headers.get("access_token");
            }
            if (TextUtils.isEmpty(accessTokenDevice)) {
                onFailure(bizResponse, bizResult, apiName);
            } else {
                String accessToken = null;
                if (mTokenRefreshDelegate != null) {
                    accessToken = mTokenRefreshDelegate.getAccessToken();
                } else {
                    try {
                        accessToken = TokenRefreshManager.INSTANCE.getAccessToken(apiParams.getServerHostUrl(), accessTokenDevice);
                    } catch (IOException e) {
                        L.e(TAG, "refresh token failed. " + e.getMessage());
                    } catch (InterruptedException e) {
                        L.e(TAG, "refresh token failed. " + e.getMessage());
                    }
                }
                // An empty token reports the refresh failure app-wide and passes the original
                // error to the listener.
                if (TextUtils.isEmpty(accessToken)) {
                    ThingSmartNetWork.tokenRefreshFailed();
                    onFailure(bizResponse, bizResult, apiName);
                } else {
                    // Putting access_token into the common params both updates the resend and
                    // makes needRetry return false next time, so a second "1010" fails instead of
                    // looping.
                    Map<String, String> commonParams = apiParams.getCommonParams();
                    if (commonParams == null) {
                        commonParams = new HashMap<String, String>(1);
                        commonParams.put("access_token", accessToken);
                        apiParams.setCommonParams(commonParams);
                    } else {
                        commonParams.put("access_token", accessToken);
                    }
                    isRetryMode = true;
                    onRetry();
                }
            }

        }
    }


    /**
     * Each async variant wraps a ParseHelper call in a RequestTask and hands it to the executor.
     * Overloads without a key pass null through.
     */
    public <T> void asyncArrayList(ThingApiParams apiParams, final Class<T> clazz,
                                   ResultListener<ArrayList<T>> listener) {
        asyncArrayList(apiParams, clazz, null, listener);

    }

    public <T> void asyncArrayList(ThingApiParams apiParams, final Class<T> clazz, final String key,
                                   ResultListener<ArrayList<T>> listener) {
        RequestTask<ArrayList<T>> task = new RequestTask<ArrayList<T>>(
                apiParams, listener) {
            @Override
            public ArrayList<T> onParser(BusinessResponse bizResponse) {
                return ParseHelper.parse2ArrayList(bizResponse, clazz, key);
            }
        };
        runRequestTask(task);
    }

    /**
     * Same as asyncArrayList, but the listener receives a list of lists from parse2ArrayLists.
     */
    public <T> void asyncArrayLists(ThingApiParams apiParams, final Class<T> clazz,
                                    ResultListener<ArrayList<ArrayList<T>>> listener) {
        asyncArrayLists(apiParams, clazz, null, listener);

    }

    public <T> void asyncArrayLists(ThingApiParams apiParams, final Class<T> clazz,
                                    final String key, ResultListener<ArrayList<ArrayList<T>>> listener) {
        RequestTask<ArrayList<ArrayList<T>>> task = new RequestTask<ArrayList<ArrayList<T>>>(
                apiParams, listener) {
            @Override
            public ArrayList<ArrayList<T>> onParser(BusinessResponse bizResponse) {
                return ParseHelper.parse2ArrayLists(bizResponse, clazz, key);
            }
        };

        runRequestTask(task);

    }

    /**
     * A missing key or next-page key is passed to parse2PageList as null.
     */
    public <T> void asyncPageList(ThingApiParams apiParams, final Class<T> clazz,
                                  ResultListener<PageList<T>> listener) {
        asyncPageList(apiParams, clazz, null, null, listener);

    }

    public <T> void asyncPageList(ThingApiParams apiParams, Class<T> clazz,
                                  final String key, ResultListener<PageList<T>> listener) {
        asyncPageList(apiParams, clazz, key, null, listener);
    }

    public <T> void asyncPageList(ThingApiParams apiParams, final Class<T> clazz,
                                  final String key, final String nextPageKey,
                                  ResultListener<PageList<T>> listener) {

        RequestTask<PageList<T>> task = new RequestTask<PageList<T>>(
                apiParams, listener) {
            @Override
            public PageList<T> onParser(BusinessResponse bizResponse) {
                return ParseHelper.parse2PageList(bizResponse, clazz, key, nextPageKey);
            }
        };
        runRequestTask(task);
    }

    /**
     * The keys array tells parse2HashMap which entries to extract, and may be null.
     */
    public <T> void asyncHashMap(ThingApiParams apiParams, final Class<T> clazz,
                                 final String[] keys, ResultListener<Map<String, T>> listener) {
        RequestTask<Map<String, T>> task = new RequestTask<Map<String, T>>(
                apiParams, listener) {
            @Override
            public Map<String, T> onParser(BusinessResponse bizResponse) {
                return ParseHelper.parse2HashMap(bizResponse, clazz, keys);
            }
        };
        runRequestTask(task);
    }


    public <T> void asyncHashMap(ThingApiParams apiParams, final Class<T> clazz,
                                 ResultListener<Map<String, T>> listener) {
        asyncHashMap(apiParams, clazz, null, listener);

    }

    public <T> void asyncRequest(ThingApiParams apiParams, Class<T> clazz,
                                 ResultListener<T> listener) {
        asyncRequest(apiParams, clazz, null, listener);
    }


    /**
     * Requests the raw JSONObject through the generic parser.
     */
    public void asyncRequest(ThingApiParams apiParams, ResultListener<JSONObject> listener) {
        asyncRequest(apiParams, JSONObject.class, listener);
    }

    public void asyncRequestBoolean(ThingApiParams apiParams, ResultListener<Boolean> listener) {
        asyncRequest(apiParams, Boolean.class, listener);
    }

    /**
     * Sends without a listener. onParser returns null, yet login and token-refresh handling still
     * run on failure.
     */
    public void asyncRequest(ThingApiParams apiParams) {
        RequestTask<JSONObject> task = new RequestTask<JSONObject>(
                apiParams, null) {
            @Override
            public JSONObject onParser(BusinessResponse bizResponse) {
                return null;
            }
        };
        runRequestTask(task);
    }

    /**
     * All single-object async requests end here, parsing with ParseHelper.parser and the optional
     * key.
     */
    public <T> void asyncRequest(ThingApiParams apiParams, final Class<T> clazz, final String key, ResultListener<T> listener) {
        RequestTask<T> task = new RequestTask<T>(
                apiParams, listener) {
            @Override
            public T onParser(BusinessResponse bizResponse) {
                return ParseHelper.parser(bizResponse, clazz, key);
            }
        };
        runRequestTask(task);
    }

    /**
     * Any Runnable may be submitted. RequestTask.run is the intended one.
     */
    public void runRequestTask(Runnable runnable) {
        ThingSmartNetWorkExecutorManager.getBusinessExecutor().execute(runnable);
    }

    /**
     * Same effect as cancelAll, including leaving the instance permanently cancelled.
     */
    public void onDestroy() {
        cancelAll();
    }

    public boolean isCanceled() {
        return isCanceled;
    }

    /**
     * Scans queued and running calls on the shared client and cancels those tagged with this
     * instance's tag, so other instances' requests are untouched. The cancel flag is then set,
     * blocking later sends and retries from this instance.
     */
    public void cancelAll() {
        if (TextUtils.isEmpty(tagRequest)) {
            return;
        }
        for (Call call : ThingSmartNetWork.getOkHttpClient().dispatcher().queuedCalls()) {
            Object tag = call.request().tag();
            if (tag != null && tag.equals(tagRequest)) {
                call.cancel();
            }
        }
        for (Call call : ThingSmartNetWork.getOkHttpClient().dispatcher().runningCalls()) {
            Object tag = call.request().tag();
            if (tag != null && tag.equals(tagRequest)) {
                call.cancel();
            }
        }
        isCanceled = true;
    }

    /**
     * Blocks the calling thread for the whole exchange, including any token refresh and one
     * resend.
     */
    public <T> BusinessResult<T> syncRequest(final ThingApiParams apiParams, final Class<T> clazz) {
        return syncRequestByOkhttp(apiParams, clazz);
    }

    /**
     * Headers are built here only to learn which access_token will be sent. A "1010" reply that
     * passes needRetry gets one refreshed-token resend, whose result is returned as is. A missing
     * token or a failed refresh returns the first result.
     */
    private <T> BusinessResult<T> syncRequestByOkhttp(ThingApiParams apiParams, final Class<T> clazz) {
        L.d(TAG, "syncRequestByOkhttp");
        Map<String, String> requestHeader = ThingHighwayUtil.getRequestHeaderFromApiParams(apiParams);
        BusinessResult<T> result = sendSyncRequest(apiParams, clazz);

        BusinessResponse errorResponse = result.getBizResponse();
        // A result without a response has nothing to inspect for retry and is returned unchanged.
        if (errorResponse == null) return result;
        if (needRetry(errorResponse.getErrorCode(), apiParams)) {
            String accessTokenDevice = null;
            if (requestHeader != null && !requestHeader.isEmpty()) {
                accessTokenDevice = requestHeader.get("access_token");
            }
            if (TextUtils.isEmpty(accessTokenDevice)) {
                return result;
            }

            String accessToken = null;
            if (mTokenRefreshDelegate != null) {
                accessToken = mTokenRefreshDelegate.getAccessToken();
            } else {
                try {
                    accessToken = TokenRefreshManager.INSTANCE.getAccessToken(apiParams.getServerHostUrl(), accessTokenDevice);
                } catch (IOException e) {
                    L.e(TAG, "refresh token failed. " + e.getMessage());
                } catch (InterruptedException e) {
                    L.e(TAG, "refresh token failed. " + e.getMessage());
                }
            }
            if (TextUtils.isEmpty(accessToken)) {
                ThingSmartNetWork.tokenRefreshFailed();
            } else {
                Map<String, String> commonParams = apiParams.getCommonParams();
                if (commonParams == null) {
                    commonParams = new HashMap<String, String>(1);
                    commonParams.put("access_token", accessToken);
                    apiParams.setCommonParams(commonParams);
                } else {
                    commonParams.put("access_token", accessToken);
                }
                apiParams.updateRequestId();
                return sendSyncRequest(apiParams, clazz);
            }
        }

        return result;
    }

    /**
     * Blocking counterpart of downgradeToOkhttp. It counts a QUIC error, renews the request id,
     * switches to HTTP, and goes through the normal sync path with its retry.
     */
    private <T> BusinessResult<T> syncDowngradeToOkhttp(ThingApiParams apiParams, final Class<T> clazz) {
        L.d(TAG, "sync downgrade to Okhttp");
        increaseQuicErrorCount();
        apiParams.updateRequestId();
        apiParams.downgradeToHttp();
        return syncRequestByOkhttp(apiParams,clazz);
    }

    /**
     * Reuses the given result, so its API name is kept while bizResult stays unset.
     */
    private <T> BusinessResult<T> onFailureResponse(BusinessResult<T> result, String error, String errorMessage) {
        BusinessResponse response = new BusinessResponse();
        response.setErrorCode(error);
        response.setErrorMsg(errorMessage);
        result.setBizResponse(response);
        return result;
    }

    private void increaseQuicErrorCount() {
        ThingSmartNetWork.increaseQuicErrorCount();
    }

    /**
     * Executes the call on the calling thread. Unlike the async path, a decrypt or verify failure
     * returns "107", and I/O or argument errors return "106". Any other exception, including a
     * null parsed response, returns "102".
     */
    private <T> BusinessResult<T> sendSyncRequest(ThingApiParams apiParams, Class<T> clazz) {
        L.d(TAG, "syncRequestByOkhttp");
        BusinessResult<T> result = new BusinessResult<>();
        result.setApiName(apiParams.getApiName());
        try {
            Request request = OkHttpHighwayBusinessRequest.newOKHttpRequest(apiParams, ThingHighwayUtil.getRequestHeaderFromApiParams(apiParams), tagRequest);
            Call call = ThingSmartNetWork.getOkHttpClient().newCall(request);
            Response okHttpResponse = call.execute();
            int resultCode = okHttpResponse.code();
            if (!okHttpResponse.isSuccessful()) {
                return onFailureResponse(result, BUSINESS_NETWORK_UNKNOWN, NetworkErrorParser.getErrorMessage(ThingSmartNetWork.getAppContext(), String.valueOf(resultCode)));
            }
            ResponseBody body = okHttpResponse.body();

            if (body == null) {
                return onFailureResponse(result, BUSINESS_NETWORK_UNKNOWN, NetworkErrorParser.getErrorMessage(ThingSmartNetWork.getAppContext(), String.valueOf(resultCode)));
            } else {

                // The response headers are passed on for decryption so ThingNetGzipHelper can
                // decide whether to unzip.
                String bodyString = body.string();
                L.d(TAG, "response body: " + bodyString);
                try {
                    String sign = ((String) JSONObject.parseObject(bodyString).get("sign"));
                    if (!TextUtils.isEmpty(sign)) {
                        bodyString = decryptResponse(apiParams,bodyString,ParseHelper.swapToMapList(okHttpResponse.headers()));
                    }
                } catch (Exception e) {
                    L.w(TAG, "handling response error: " + bodyString, e);
                    return onFailureResponse(result, BUSINESS_DECRYPT_EXCEPTION, e.toString());
                }

                L.logJson(TAG, bodyString);

                BusinessResponse bizResponse =
                        JSONObject.parseObject(bodyString, BusinessResponse.class);
                // The typed result is set only for a successful reply whose parse is non-null;
                // failures carry just the response.
                if (bizResponse.isSuccess()) {
                    T obj = ParseHelper.parser(bizResponse, clazz, null);
                    if (obj != null) {
                        result.setBizResult(obj);
                    }
                }

                // The same fallback as the async path: empty error fields are filled from the
                // body's plain "code" and "msg".
                if(TextUtils.isEmpty(bizResponse.getErrorCode())&& TextUtils.isEmpty(bizResponse.getErrorMsg())){
                    JSONObject jsonObject = JSONObject.parseObject(bodyString);
                    if (jsonObject != null) {
                        bizResponse.setErrorCode(jsonObject.getString("code"));
                        bizResponse.setErrorMsg(jsonObject.getString("msg"));
                    }
                }
                result.setBizResponse(bizResponse);
            }
        } catch (IOException e) {
            L.w(TAG, "handling response error: ", e);
            return onFailureResponse(result, BUSINESS_IO_EXCEPTION, NetworkErrorParser.getErrorMessage(ThingSmartNetWork.getAppContext(), e.toString()));
        } catch (IllegalArgumentException e) {
            L.w(TAG, "handling response error: ", e);
            return onFailureResponse(result, BUSINESS_IO_EXCEPTION, NetworkErrorParser.getErrorMessage(ThingSmartNetWork.getAppContext(), e.toString()));
        } catch (Exception e) {
            return onFailureResponse(result, BUSINESS_JSON_EXCEPTION, "json error");
        }
        return result;
    }

    /**
     * Checks run in order, and the first match wins: no stored refresh token means false; a
     * "/v1.0/token/" API whose name does not end with the current refresh token means false;
     * params already holding access_token mean false; otherwise only "1010" qualifies.
     */
    private boolean needRetry(String errorCode, ThingApiParams apiParams) {
        String refreshToken = ThingHighwayUtil.getRefreshToken();
        // 没有refreshToken时不自动刷新token
        if (TextUtils.isEmpty(refreshToken)) return false;

        // 如果该API是刷token接口就只有token跟该接口的refresh一致才进行重刷,否则忽略掉
        if (!TextUtils.isEmpty(apiParams.getApiName()) && apiParams.getApiName().startsWith("/v1.0/token/")
                && !apiParams.getApiName().endsWith(refreshToken)) {
            return false;
        }

        // api中有通信token的，不重试
        Map<String, String> commonParams = apiParams.getCommonParams();
        if (commonParams != null && commonParams.containsKey("access_token")) {
            return false;
        }
        // token 过期
        return TextUtils.equals(BUSINESS_TOKEN_EXPIRED, errorCode);
    }


    /**
     * The decryption key is derived from this request's requestId URL parameter and its access
     * token, so the params must be the ones used for the send. The response's result field is
     * Base64-decoded, AES-GCM decrypted with the nonce carried in the data, unzipped according to
     * the headers, and converted to a string.
     */
    private String decryptResponse(final ThingApiParams apiParams, String bodyString, List<Map.Entry<String, String>> headers) throws Exception{
        String requestId = (String) apiParams.getUrlParams().get("requestId");
        String accessToken = ThingHighwayUtil.getAccessToken(apiParams);
        L.d(TAG, "requestId: " + requestId);

        HighwayBusinessEncryptResponse response =
                JSONObject.parseObject(bodyString, HighwayBusinessEncryptResponse.class, Feature.OrderedField);
        // A reply that fails signature verification is reported to the log plugin and aborts with
        // an exception.
        if (!verifyResponseResult(response)) {
            L.e(TAG,"response verify response result fail");
            statDecryptError(apiParams,response,"");
            throw new RuntimeException("verify response result failed");
        }

        String encryptSecretString = ThingNetworkSecurity.genKey(requestId, accessToken, null);
        // A null key returns null instead of throwing.
        if (encryptSecretString == null) {
            return null;
        }

        byte [] result = response.getResult().getBytes();
        byte[] bytes = Base64.decodeBase64(result);
        byte[] unEncryptData =
                AesGcmUtil.decryptBytesAppendedNonce2Bytes(encryptSecretString.getBytes(),bytes,null);
        byte[] unzipDecryptData = ThingNetGzipHelper.unzipDecryptData(unEncryptData, headers);
        bodyString = ParseHelper.responseByteToString(unzipDecryptData);
        L.d(TAG, "business decryptWithBase64 string: "+bodyString);
        return bodyString;
    }

    /**
     * 校验加密响应的签名
     */
    private boolean verifyResponseResult(HighwayBusinessEncryptResponse response) {
        // The signed string joins three fields with "||". For example, result "abc", t 17 and tid
        // "x" give "result=abc||t=17||tid=x". That string is digested, transformed by
        // swapSignString, and compared with sign ignoring case; a missing sign or an empty digest
        // fails.
        if (response == null) {
            return false;
        }

        String result = response.getResult();
        long t = response.getT();
        String tid = response.getTid();
        String sign = response.getSign();
        String sb = "result=" + result +
                "||t=" + t +
                "||tid=" + tid;

        if (TextUtils.isEmpty(sign)) {
            return false;
        }

        String ssString = ThingNetworkSecurity.computeDigest(null, sb);
        if (TextUtils.isEmpty(ssString)) {
            return false;
        }

        String swapSignString =
                ThingApiSignManager.swapSignString(ssString);
        return sign.equalsIgnoreCase(swapSignString);
    }

    /**
     * Reports the API name joined to its version, the params' ecode under both "e" and "ue", the
     * received sign, and the given string as "oSign". Nothing is reported when the log plugin is
     * absent, and exceptions are only logged.
     */
    private void statDecryptError(ThingApiParams apiParams, BusinessEncryptResponse response,
                                  String unzipDecryptData) {
        IThingLogPlugin log = PluginManager.service(IThingLogPlugin.class);
        if (log != null) {
            try {
                Map<String, Object> data = new HashMap<String, Object>();
                data.put("a", apiParams.getApiName() + apiParams.getApiVersion());
                Map<String, String> info = new HashMap<String, String>();
                String ue = apiParams.getEcode();
                info.put("e",ue);
                info.put("ue",ue);
                info.put("sign", response.getSign());
                info.put("oSign", unzipDecryptData);
                data.put("info", info);
                log.event("356548b769d8bd84db756c21f007d664", data);
                L.d(TAG, "stat THING_LOG_EVENT_DNS_FAILURE");
            } catch (Exception e) {
                L.w(TAG, "stat THING_LOG_EVENT_DNS_FAILURE", e);
            }
        }
    }

    /**
     * Decodes the buffer's remaining bytes as UTF-8. The default decoder reports malformed input
     * as an exception, so invalid bytes yield an empty string instead of replacement characters.
     */
    public String getString(ByteBuffer buffer) {
        Charset charset = null;
        CharsetDecoder decoder = null;
        CharBuffer charBuffer = null;
        try {
            charset = Charset.forName("UTF-8");
            decoder = charset.newDecoder();
            // 解码只读副本，不移动原buffer的位置
            charBuffer = decoder.decode(buffer.asReadOnlyBuffer());
        } catch (Exception ex) {
            return "";
        }
        return charBuffer.toString();
    }
}
