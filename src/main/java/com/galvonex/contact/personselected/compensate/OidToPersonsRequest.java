/*
 * Posts comma-separated open ids as "openIds" and parses the answer with
 * PersonsRequest.parsePersons. setParams should be called before the request is enqueued.
 */
package com.galvonex.contact.personselected.compensate;

import com.dornemex.eas.eclite.model.PersonDetail;
import com.galvonex.contact.request.PersonsRequest;
import com.galvonex.networksdk.exception.ParseException;
import com.galvonex.networksdk.network.Response;
import com.galvonex.networksdk.request.Request;
import com.kdweibo.android.util.UrlUtils;

import java.util.Collections;
import java.util.List;
import java.util.Map;

/**
 * The persons behind open ids (comma-separated).
 */
public class OidToPersonsRequest extends Request<List<PersonDetail>> {

    /**
     * Starts empty, so a request enqueued without setParams sends an empty value.
     */
    private String openIds = "";

    public OidToPersonsRequest(Response.ResponseCallback<List<PersonDetail>> listener) {
        super(Method.POST, UrlUtils.buildUrl("/gateway/contact/person/byOpenIds"), listener);
    }

    public void setParams(String openIds) {
        // The ids are sent exactly as given, so the caller must join them with commas.
        this.openIds = openIds;
    }

    @Override
    public Map<String, String> getParams() {
        return Collections.singletonMap("openIds", openIds);
    }

    @Override
    public List<PersonDetail> parse(String result) throws ParseException {
        return PersonsRequest.parsePersons(result);
    }
}
