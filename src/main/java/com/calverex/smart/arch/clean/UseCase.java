/*
 * Base of a use case, with a marker type for its result and a callback told of success or of an
 * error.
 */
package com.calverex.smart.arch.clean;

/**
 * A use case of the clean architecture: it runs on a UseCaseScheduler and hands its response
 * value, or its error, to a callback.
 */
public abstract class UseCase {

    /** The data a use case hands back. */
    public interface ResponseValue {
    }

    public interface UseCaseCallback<R> {
        void onSuccess(R response);

        void onError(Throwable t);
    }
}
