package com.galvonex.networksdk.network;

import android.os.Looper;

import com.galvonex.common.util.HandlerUtils;
import com.galvonex.networksdk.exception.NetworkException;
import com.galvonex.networksdk.exception.ParseException;
import com.galvonex.networksdk.request.Request;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Sends requests. enqueue and send work on a background thread and tell the request's callback on
 * the main thread; execute blocks the calling thread and returns the Response (the callback, if
 * any, is told on the main thread as well).
 */
public class NetworkDispatcher {

    private static final NetworkDispatcher INSTANCE = new NetworkDispatcher();

    private final ExecutorService executor = Executors.newCachedThreadPool(r -> {
        Thread t = new Thread(r, "network-dispatcher");
        t.setDaemon(true);
        return t;
    });

    public static NetworkDispatcher getInstance() {
        return INSTANCE;
    }

    public <T> void enqueue(Request<T> request) {
        executor.execute(() -> deliver(request, perform(request)));
    }

    public <T> void send(Request<T> request) {
        enqueue(request);
    }

    public <T> Response<T> execute(Request<T> request) {
        Response<T> response = perform(request);
        deliver(request, response);
        return response;
    }

    private <T> Response<T> perform(Request<T> request) {
        String data;
        try {
            data = HttpTransport.call(request.getMethod() != Request.Method.GET, request.getUrl(),
                    request.getHeaders(), request.getBodyContentType(), request.getBody());
        } catch (NetworkException e) {
            return Response.error(e);
        }
        try {
            return Response.success(request.parse(data));
        } catch (ParseException e) {
            return Response.error(e);
        } catch (RuntimeException e) {
            return Response.error(new ParseException(e));
        }
    }

    private <T> void deliver(Request<T> request, Response<T> response) {
        Response.ResponseCallback<T> listener = request.getListener();
        if (listener == null) {
            return;
        }
        if (Looper.myLooper() == Looper.getMainLooper()) {
            listener.deliver(response);
        } else {
            HandlerUtils.getMainHandler().post(() -> listener.deliver(response));
        }
    }
}
