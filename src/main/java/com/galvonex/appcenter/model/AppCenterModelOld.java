/*
 * Keeps a list of registered listeners and tells each of them about an app removal. deleteApp
 * announces the start under a request id, enqueues a RemoveAppRequest, and on the answer ends the
 * request and reports either the changed app or the error message. Listeners stay in the list
 * until unregistered, so a screen that registers should unregister when it goes away.
 */
package com.galvonex.appcenter.model;

import com.galvonex.networksdk.exception.NetworkException;
import com.galvonex.networksdk.network.NetworkDispatcher;
import com.galvonex.networksdk.network.Response;
import com.galvonex.newappcenter.request.RemoveAppRequest;
import com.galvonex.room.appcenter.AppEntity;

import java.util.ArrayList;
import java.util.List;

/**
 * Changes to the app list made from the older list: removing an app on the server.
 */
public class AppCenterModelOld {

    /**
     * Listener of the model; deleteApp calls only onRequestStart, onRequestEnd, onAppChanged and
     * showError.
     */
    public interface Callback {
        void onAppChanged(AppEntity entity);

        void onMyAppsLoaded(List<AppEntity> appEntities);

        void onRecommendLoaded(List<AppEntity> appEntities);

        void onRequestStart(String ruquestId);

        void onRequestEnd(String ruquestId);

        void showError(String error);
    }

    private final List<Callback> callbacks = new ArrayList<>();

    public void register(Callback callback) {
        // A listener already in the list is not added again, so it hears each event once.
        if (!callbacks.contains(callback)) {
            callbacks.add(callback);
        }
    }

    public void unregister(Callback callback) {
        callbacks.remove(callback);
    }

    /** Removes the app on the server; success reaches onAppChanged, failure showError. */
    public void deleteApp(final String appId, final AppEntity entity) {
        // The id is built from the app id, e.g. "deleteApp_42" for app "42", so a listener can
        // match the start and end of one removal.
        final String requestId = "deleteApp_" + appId;
        // Walks a copy, so a listener that registers or unregisters inside its callback does not
        // change the list under the loop, which would otherwise throw
        // ConcurrentModificationException.
        for (Callback callback : new ArrayList<>(callbacks)) {
            callback.onRequestStart(requestId);
        }
        NetworkDispatcher.getInstance().enqueue(new RemoveAppRequest(appId, new Response.ResponseCallback<Void>() {
            @Override
            public void onSuccess(Void result) {
                for (Callback callback : new ArrayList<>(callbacks)) {
                    // In both branches onRequestEnd comes before the result, so a listener can
                    // close its loading state first.
                    callback.onRequestEnd(requestId);
                    callback.onAppChanged(entity);
                }
            }

            @Override
            protected void onError(NetworkException exception) {
                for (Callback callback : new ArrayList<>(callbacks)) {
                    callback.onRequestEnd(requestId);
                    callback.showError(exception.getErrorMessage());
                }
            }
        }));
    }
}
