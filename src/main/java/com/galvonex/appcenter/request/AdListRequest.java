/*
 * Posts the place name as the "location" parameter to the ad list address and turns the JSON array
 * answer into CommonAd objects, one for each element and in the same order.
 */
package com.galvonex.appcenter.request;

import com.dornemex.eas.eclite.model.CommonAd;
import com.galvonex.networksdk.exception.ParseException;
import com.galvonex.networksdk.network.Response;
import com.galvonex.networksdk.request.Request;
import com.kdweibo.android.util.UrlUtils;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

/**
 * The ads the server lists for a place in the app list.
 */
public class AdListRequest extends Request<List<CommonAd>> {

    private final String location;

    public AdListRequest(String location, Response.ResponseCallback<List<CommonAd>> listener) {
        super(Method.POST, UrlUtils.buildUrl("/gateway/appservice/ad/list"), listener);
        this.location = location;
    }

    @Override
    public Map<String, String> getParams() {
        // A null location is sent as an empty value rather than null.
        return Collections.singletonMap("location", location == null ? "" : location);
    }

    @Override
    public List<CommonAd> parse(String s) throws ParseException {
        // Any JSON error, such as an answer that is not an array or an element that is not an
        // object, is wrapped in ParseException.
        try {
            JSONArray array = new JSONArray(s);
            List<CommonAd> ads = new ArrayList<>();
            for (int i = 0; i < array.length(); i++) {
                JSONObject o = array.getJSONObject(i);
                CommonAd ad = new CommonAd();
                // Missing text fields stay null, and a missing canClose counts as false.
                ad.key = o.optString("key", null);
                ad.title = o.optString("title", null);
                ad.pictureUrl = o.optString("pictureUrl", null);
                ad.detailUrl = o.optString("detailUrl", null);
                ad.canClose = o.optBoolean("canClose", false);
                ads.add(ad);
            }
            return ads;
        } catch (Exception e) {
            throw new ParseException(e);
        }
    }
}
