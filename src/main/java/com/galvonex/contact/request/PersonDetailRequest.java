/*
 * Posts one person id to the detail path and builds the reply's JSON object into a PersonDetail
 * with PersonDetail.fromJson.
 */
package com.galvonex.contact.request;

import com.dornemex.eas.eclite.model.PersonDetail;
import com.galvonex.networksdk.exception.ParseException;
import com.galvonex.networksdk.network.Response;
import com.galvonex.networksdk.request.Request;
import com.kdweibo.android.util.UrlUtils;

import org.json.JSONObject;

import java.util.Collections;
import java.util.Map;

/**
 * One person's detail from the server, with the signed-in user's remark on them.
 */
public class PersonDetailRequest extends Request<PersonDetail> {

    private final String id;

    public PersonDetailRequest(String id, Response.ResponseCallback<PersonDetail> listener) {
        super(Method.POST, UrlUtils.buildUrl("/gateway/contact/person/detail"), listener);
        this.id = id;
    }

    @Override
    public Map<String, String> getParams() {
        return Collections.singletonMap("id", id);
    }

    @Override
    public PersonDetail parse(String result) throws ParseException {
        try {
            // Any failure, whether the body is not a JSON object or fromJson throws, is rethrown
            // as a ParseException wrapping the cause.
            return PersonDetail.fromJson(new JSONObject(result));
        } catch (Exception e) {
            throw new ParseException(e);
        }
    }
}
