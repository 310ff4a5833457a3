/*
 * Posts category, page and pageSize to the older list address and reads the answer object. Each
 * element of "list" becomes an AppEntity through AppEntity.parse, and "total" gives the full count
 * across all pages. The presenter compares that count with the rows loaded so far to decide
 * whether more pages remain.
 */
package com.galvonex.appcenter.request;

import com.galvonex.networksdk.exception.ParseException;
import com.galvonex.networksdk.network.Response;
import com.galvonex.networksdk.request.Request;
import com.galvonex.room.appcenter.AppEntity;
import com.kdweibo.android.util.UrlUtils;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * One page of the older app list for a category key (app_recommend, app_opened or a category id).
 */
public class OldCategoryAppsRequest extends Request<OldCategoryAppsRequest.Page> {

    /**
     * One answer: total is the server's count of all matching apps, and apps holds only this
     * page's rows.
     */
    public static class Page {
        public int total;
        public List<AppEntity> apps = new ArrayList<>();
    }

    private final String category;
    private final int page;
    private final int pageSize;

    public OldCategoryAppsRequest(String category, int page, int pageSize, Response.ResponseCallback<Page> listener) {
        super(Method.POST, UrlUtils.buildUrl("/gateway/appservice/oldcenter/apps"), listener);
        this.category = category;
        this.page = page;
        this.pageSize = pageSize;
    }

    @Override
    public Map<String, String> getParams() {
        Map<String, String> params = new HashMap<>();
        params.put("category", category);
        params.put("page", String.valueOf(page));
        params.put("pageSize", String.valueOf(pageSize));
        return params;
    }

    @Override
    public Page parse(String s) throws ParseException {
        try {
            JSONObject object = new JSONObject(s);
            Page result = new Page();
            JSONArray list = object.optJSONArray("list");
            // A missing or non-array "list" leaves apps empty instead of failing.
            for (int i = 0; list != null && i < list.length(); i++) {
                result.apps.add(AppEntity.parse(list.getJSONObject(i)));
            }
            // Without "total", the page's own size is used. For example, 20 rows give a total of
            // 20, which the presenter reads as the end of the list on page 1.
            result.total = object.optInt("total", result.apps.size());
            return result;
        } catch (Exception e) {
            throw new ParseException(e);
        }
    }
}
