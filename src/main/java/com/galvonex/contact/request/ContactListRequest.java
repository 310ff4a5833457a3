/*
 * Posts to a path resolved by UrlUtils.buildUrl, with no parameters, and reads the body as a JSON
 * array, returning its elements as JSONObjects in order. GROUPS and DOCUMENTS are paths for the
 * constructor.
 */
package com.galvonex.contact.request;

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
 * A plain list from the server (the user's groups, documents) as its JSON objects.
 */
public class ContactListRequest extends Request<List<JSONObject>> {

    public static final String GROUPS = "/gateway/contact/group/list";
    public static final String DOCUMENTS = "/gateway/file/documents";

    public ContactListRequest(String path, Response.ResponseCallback<List<JSONObject>> listener) {
        super(Method.POST, UrlUtils.buildUrl(path), listener);
    }

    @Override
    public Map<String, String> getParams() {
        return Collections.emptyMap();
    }

    @Override
    public List<JSONObject> parse(String result) throws ParseException {
        try {
            JSONArray array = new JSONArray(result);
            List<JSONObject> list = new ArrayList<>();
            // An empty array gives an empty list. A body that is not an array, or any element that
            // is not an object, fails the whole call with ParseException.
            for (int i = 0; i < array.length(); i++) {
                list.add(array.getJSONObject(i));
            }
            return list;
        } catch (Exception e) {
            throw new ParseException(e);
        }
    }
}
