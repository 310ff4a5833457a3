package com.dornemex.eas.eclite.message;

import com.dornemex.eas.eclite.model.Group;
import com.dornemex.eas.eclite.support.net.Response;
import com.google.gson.Gson;

import org.json.JSONArray;

import java.util.ArrayList;
import java.util.List;

/**
 * The groups the signed-in user belongs to: the reply data is a JSON array of group objects.
 */
public class GroupListResponse extends Response {

    private final List<Group> groups = new ArrayList<>();

    public List<Group> getGroups() {
        return groups;
    }

    @Override
    protected void decode(String data) throws Exception {
        JSONArray array = new JSONArray(data);
        Gson gson = new Gson();
        groups.clear();
        for (int i = 0; i < array.length(); i++) {
            groups.add(gson.fromJson(array.getJSONObject(i).toString(), Group.class));
        }
    }
}
