package com.galvonex.contact.picker;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.ccwy.yzj.R;
import com.dornemex.eas.eclite.model.PersonDetail;
import com.galvonex.contact.request.PersonsRequest;
import com.galvonex.framework.router.IntentRouter;
import com.galvonex.networksdk.network.NetworkDispatcher;
import com.galvonex.newappcenter.ui.detail.picker.PersonDetailSelectActivity;

import java.util.ArrayList;
import java.util.Collections;

/**
 * Group member picker (route cloudhub://group_person/select/data/back): the members of the group
 * "groupId" from the server, at most "maxSelectCount", select-all when "showSelectAll"; the
 * chosen ones go back as the route result (an ArrayList of PersonDetail).
 */
public class GroupPersonSelectActivity extends PersonDetailSelectActivity {

    @Override
    protected String pickerTitle() {
        return getString(R.string.picker_select_group_person);
    }

    @Override
    protected void load() {
        maxSelect = getIntent().getIntExtra("maxSelectCount", Integer.MAX_VALUE);
        selectAllView.setVisibility(getIntent().getBooleanExtra("showSelectAll", false) ? View.VISIBLE : View.GONE);
        String groupId = getIntent().getStringExtra("groupId");
        NetworkDispatcher.getInstance().enqueue(new PersonsRequest(PersonsRequest.GROUP_MEMBERS,
                Collections.singletonMap("groupId", groupId == null ? "" : groupId), listCallback()));
    }

    @Override
    protected void deliver(ArrayList<PersonDetail> chosen) {
        setResult(Activity.RESULT_OK, new Intent().putExtra(IntentRouter.EXTRA_RESULT, chosen));
        finish();
    }
}
