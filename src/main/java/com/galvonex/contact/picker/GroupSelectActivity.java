/*
 * Lets the user pick among their groups, fetched with ContactListRequest.GROUPS, and hands the
 * picks back through the shared IntentExtraData holder rather than the result Intent. load reads
 * the selection cap and enqueues the request. On success it turns each JSON object into a
 * PersonDetail holding the group id and name, then passes the list to show; a failure goes to
 * showError.
 */
package com.galvonex.contact.picker;

import android.app.Activity;

import com.ccwy.yzj.R;
import com.dornemex.eas.eclite.model.PersonDetail;
import com.galvonex.contact.request.ContactListRequest;
import com.galvonex.networksdk.exception.NetworkException;
import com.galvonex.networksdk.network.NetworkDispatcher;
import com.galvonex.networksdk.network.Response;
import com.galvonex.newappcenter.ui.detail.picker.PersonDetailSelectActivity;
import com.kdweibo.android.util.IntentExtraData;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * Group picker (route cloudhub://group/select/data/back): the user's groups from the server; the
 * chosen ones go back as PersonDetail (id = group id, name = group name) in
 * IntentExtraData.chosenPersons. Extras: intent_maxselect_person_count, forward_multi_mode.
 */
public class GroupSelectActivity extends PersonDetailSelectActivity {

    @Override
    protected String pickerTitle() {
        return getString(R.string.picker_select_group);
    }

    @Override
    protected boolean isMultipleChoice() {
        // Single choice unless the caller sets forward_multi_mode to true.
        return getIntent().getBooleanExtra("forward_multi_mode", false);
    }

    @Override
    protected void load() {
        // Without the extra the cap is Integer.MAX_VALUE, so there is no practical limit.
        maxSelect = getIntent().getIntExtra("intent_maxselect_person_count", Integer.MAX_VALUE);
        NetworkDispatcher.getInstance().enqueue(new ContactListRequest(ContactListRequest.GROUPS,
                new Response.ResponseCallback<List<JSONObject>>() {
                    @Override
                    public void onSuccess(List<JSONObject> result) {
                        List<PersonDetail> groups = new ArrayList<>();
                        for (JSONObject o : result) {
                            PersonDetail group = new PersonDetail();
                            // optString yields an empty string, never null, when a key is missing,
                            // so a group without groupId still appears with an empty id.
                            group.id = o.optString("groupId");
                            group.name = o.optString("groupName");
                            groups.add(group);
                        }
                        show(groups);
                    }

                    @Override
                    protected void onError(NetworkException exception) {
                        showError(exception);
                    }
                }));
    }

    @Override
    protected void deliver(ArrayList<PersonDetail> chosen) {
        // The list must be stored before finishing because no data Intent is set. A route callback
        // sees success with a null result, and the caller reads IntentExtraData instead.
        IntentExtraData.getInstance().setChosenPersons(chosen);
        setResult(Activity.RESULT_OK);
        finish();
    }
}
