package com.galvonex.service.appmodule;

import com.dornemex.eas.eclite.model.CommonAd;
import com.galvonex.appcenter.request.AdListRequest;
import com.galvonex.networksdk.exception.NetworkException;
import com.galvonex.networksdk.network.NetworkDispatcher;
import com.galvonex.networksdk.network.Response;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Stand-in for the ad service (not rebuilt): hands out the ads the replacement server lists and
 * records which were shown, clicked and closed. A closed ad is not handed out again.
 */
public class AppAdProvider {

    public interface AdCallback {
        void onAds(List<CommonAd> ads);
    }

    private final List<CommonAd> shown = Collections.synchronizedList(new ArrayList<CommonAd>());
    private final List<CommonAd> clicked = Collections.synchronizedList(new ArrayList<CommonAd>());
    private final List<String> closedKeys = Collections.synchronizedList(new ArrayList<String>());

    /** The ads for a place in the app list, without those closed before; an error gives none. */
    public void loadAds(String location, final AdCallback callback) {
        NetworkDispatcher.getInstance().enqueue(new AdListRequest(location, new Response.ResponseCallback<List<CommonAd>>() {
            @Override
            public void onSuccess(List<CommonAd> result) {
                List<CommonAd> ads = new ArrayList<>();
                if (result != null) {
                    for (CommonAd ad : result) {
                        if (!closedKeys.contains(ad.key)) {
                            ads.add(ad);
                        }
                    }
                }
                callback.onAds(ads);
            }

            @Override
            protected void onError(NetworkException exception) {
                callback.onAds(new ArrayList<CommonAd>());
            }
        }));
    }

    public void onAdShown(CommonAd ad) {
        shown.add(ad);
    }

    public void onAdClicked(CommonAd ad) {
        clicked.add(ad);
    }

    public void onAdClosed(CommonAd ad) {
        closedKeys.add(ad.key);
    }

    public List<CommonAd> getShownAds() {
        return new ArrayList<>(shown);
    }

    public List<CommonAd> getClickedAds() {
        return new ArrayList<>(clicked);
    }

    public List<String> getClosedAdKeys() {
        return new ArrayList<>(closedKeys);
    }
}
