/*
 * Posts caller-supplied parameters to a contact path and parses the reply, a JSON array of person
 * objects, into PersonDetail values in array order. parsePersons is public and static so the same
 * array shape can be parsed outside a request. GroupPersonSelectActivity sends GROUP_MEMBERS with
 * a groupId map.
 */
package com.galvonex.contact.request;

import com.dornemex.eas.eclite.model.PersonDetail;
import com.galvonex.networksdk.exception.ParseException;
import com.galvonex.networksdk.network.Response;
import com.galvonex.networksdk.request.Request;
import com.kdweibo.android.util.UrlUtils;

import org.json.JSONArray;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * A list of persons from a contact path (persons by ids, a group's members, ...).
 */
public class PersonsRequest extends Request<List<PersonDetail>> {

    public static final String BY_IDS = "/gateway/contact/person/byIds";
    public static final String GROUP_MEMBERS = "/gateway/contact/group/members";

    private final Map<String, String> params;

    public PersonsRequest(String path, Map<String, String> params, Response.ResponseCallback<List<PersonDetail>> listener) {
        super(Method.POST, UrlUtils.buildUrl(path), listener);
        this.params = params;
    }

    @Override
    public Map<String, String> getParams() {
        // The map is sent as it was passed, not copied, so a change the caller makes to it later
        // shows up here.
        return params;
    }

    @Override
    public List<PersonDetail> parse(String result) throws ParseException {
        return parsePersons(result);
    }

    public static List<PersonDetail> parsePersons(String result) throws ParseException {
        try {
            JSONArray array = new JSONArray(result);
            List<PersonDetail> persons = new ArrayList<>();
            for (int i = 0; i < array.length(); i++) {
                // One element that fromJson rejects fails the whole list; there is no partial
                // result.
                persons.add(PersonDetail.fromJson(array.getJSONObject(i)));
            }
            return persons;
        } catch (Exception e) {
            throw new ParseException(e);
        }
    }
}
