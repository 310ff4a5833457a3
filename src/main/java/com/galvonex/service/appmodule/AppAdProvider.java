package com.galvonex.service.appmodule;

import com.dornemex.eas.eclite.model.CommonAd;
import com.galvonex.appcenter.request.AdListRequest;
import com.galvonex.log.AppLogger;
import com.galvonex.networksdk.exception.NetworkException;
import com.galvonex.networksdk.network.NetworkDispatcher;
import com.galvonex.networksdk.network.Response;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Stand-in for the ad service (not rebuilt): hands out the ads the replacement server lists and
 * logs which were shown and clicked. A closed ad is not handed out again.
 */
public class AppAdProvider {

    public interface AdCallback {
        void onAds(List<CommonAd> ads);
    }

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
        AppLogger.d("AppAdProvider", "shown " + ad.key);
    }

    public void onAdClicked(CommonAd ad) {
        AppLogger.d("AppAdProvider", "clicked " + ad.key);
    }

    public void onAdClosed(CommonAd ad) {
        closedKeys.add(ad.key);
    }
}
