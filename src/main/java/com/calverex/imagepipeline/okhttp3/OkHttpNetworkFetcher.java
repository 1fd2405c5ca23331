/*
 * Each fetch builds a GET for the request URI, links producer-context cancellation to the call,
 * and enqueues it. OkHttp's callbacks then map to the pipeline callback as a response, a failure
 * or a cancellation.
 */
package com.calverex.imagepipeline.okhttp3;

import com.facebook.imagepipeline.image.EncodedImage;
import com.facebook.imagepipeline.producers.BaseNetworkFetcher;
import com.facebook.imagepipeline.producers.BaseProducerContextCallbacks;
import com.facebook.imagepipeline.producers.Consumer;
import com.facebook.imagepipeline.producers.FetchState;
import com.facebook.imagepipeline.producers.NetworkFetcher;
import com.facebook.imagepipeline.producers.ProducerContext;
import com.facebook.imagepipeline.request.ImageRequest;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * Fresco's network fetcher over an OkHttp client: each image request is one OkHttp call, whose
 * body is handed to the image pipeline (decrypted for a DecryptImageRequest); a cancelled image
 * request cancels its call.
 */
public class OkHttpNetworkFetcher extends BaseNetworkFetcher<FetchState> {

    private final OkHttpClient client;

    public OkHttpNetworkFetcher(OkHttpClient client) {
        this.client = client;
    }

    @Override
    public FetchState createFetchState(Consumer<EncodedImage> consumer, ProducerContext context) {
        return new FetchState(consumer, context);
    }

    @Override
    public void fetch(final FetchState fetchState, final NetworkFetcher.Callback callback) {
        // The call exists before the hook is added, so the hook can cancel it; it starts only at
        // enqueue.
        final Call call = client.newCall(new Request.Builder().url(fetchState.getUri().toString()).get().build());
        fetchState.getContext().addCallbacks(new BaseProducerContextCallbacks() {
            @Override
            public void onCancellationRequested() {
                call.cancel();
            }
        });
        // okhttp3.Callback by its full name: Callback alone is the inherited NetworkFetcher.Callback
        call.enqueue(new okhttp3.Callback() {
            @Override
            public void onResponse(Call c, Response response) {
                ResponseBody body = response.body();
                try {
                    // Non-2xx codes and a missing body fail with the status code, e.g. 'Unexpected
                    // HTTP code 404'.
                    if (!response.isSuccessful() || body == null) {
                        callback.onFailure(new IOException("Unexpected HTTP code " + response.code()));
                        return;
                    }
                    long length = body.contentLength();
                    ImageRequest request = fetchState.getContext().getImageRequest();
                    // Decryption is used only when the request is a DecryptImageRequest that
                    // reports itself valid, and the decrypted stream's length goes out as -1.
                    if (request instanceof DecryptImageRequest && ((DecryptImageRequest) request).isValid()) {
                        // an encrypted picture: the pipeline gets the decrypted bytes
                        callback.onResponse(((DecryptImageRequest) request).decryptStream(body), -1);
                        return;
                    }
                    // OkHttp gives -1 when there is no Content-Length, and lengths above
                    // Integer.MAX_VALUE also become -1 because the callback takes an int.
                    callback.onResponse(body.byteStream(), length < 0 || length > Integer.MAX_VALUE ? -1 : (int) length);
                } catch (Exception e) {
                    // Any exception while reading or decrypting becomes a pipeline failure.
                    callback.onFailure(e);
                } finally {
                    // The body is closed in every case once the pipeline callback returns, so the
                    // callback must consume the stream before returning.
                    if (body != null) {
                        body.close();
                    }
                }
            }

            @Override
            public void onFailure(Call c, IOException e) {
                // A call cancelled through the hook arrives here and is reported as a
                // cancellation, not an error.
                if (c.isCanceled()) {
                    callback.onCancellation();
                } else {
                    callback.onFailure(e);
                }
            }
        });
    }
}
