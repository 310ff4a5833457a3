/*
 * Posts a person id and remark text to the set-remark path and reads the reply body as a Boolean.
 */
package com.galvonex.contact.request;

import com.galvonex.networksdk.exception.ParseException;
import com.galvonex.networksdk.network.Response;
import com.galvonex.networksdk.request.Request;
import com.kdweibo.android.util.UrlUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * Saves the signed-in user's remark on a person.
 */
public class SetPersonInfoRemarkRequest extends Request<Boolean> {

    private final String id;
    private final String remarks;

    public SetPersonInfoRemarkRequest(String id, String remarks, Response.ResponseCallback<Boolean> listener) {
        super(Method.POST, UrlUtils.buildUrl("/gateway/contact/person/setRemark"), listener);
        this.id = id;
        this.remarks = remarks;
    }

    @Override
    public Map<String, String> getParams() {
        Map<String, String> params = new HashMap<>();
        params.put("id", id);
        params.put("remarks", remarks);
        return params;
    }

    @Override
    public Boolean parse(String result) throws ParseException {
        // Boolean.valueOf is true only for "true" in any letter case, so trimming lets "true\n"
        // count. A null body or any other text yields false, never a ParseException.
        return Boolean.valueOf(result == null ? null : result.trim());
    }
}
