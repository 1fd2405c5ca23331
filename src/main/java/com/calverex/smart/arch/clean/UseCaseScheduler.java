/*
 * Decides where use-case work runs and how a typed response or a Throwable is delivered to the
 * matching use-case callback.
 */
package com.calverex.smart.arch.clean;

public interface UseCaseScheduler {
    void execute(Runnable runnable);
    <V extends UseCase.ResponseValue> void notifyResponse(
            final V response,
            final UseCase.UseCaseCallback<V> useCaseCallback);

    <V extends UseCase.ResponseValue> void onError(
            final Throwable t,
            final UseCase.UseCaseCallback<V> useCaseCallback);
}
