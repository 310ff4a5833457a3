package com.galvonex.networksdk.network;

import com.galvonex.networksdk.exception.NetworkException;

/**
 * The outcome of one request: the parsed result on success, the error otherwise.
 */
public class Response<T> {

    private final boolean success;
    private final T result;
    private final NetworkException error;

    private Response(boolean success, T result, NetworkException error) {
        this.success = success;
        this.result = result;
        this.error = error;
    }

    public static <T> Response<T> success(T result) {
        return new Response<>(true, result, null);
    }

    public static <T> Response<T> error(NetworkException error) {
        return new Response<>(false, null, error);
    }

    public boolean isSuccess() {
        return success;
    }

    public T getResult() {
        return result;
    }

    public NetworkException getError() {
        return error;
    }

    /**
     * Told the outcome of a request on the main thread.
     */
    public abstract static class ResponseCallback<T> {

        public abstract void onSuccess(T result);

        protected void onError(NetworkException exception) {
        }

        void deliver(Response<T> response) {
            if (response.isSuccess()) {
                onSuccess(response.getResult());
            } else {
                onError(response.getError());
            }
        }
    }
}
