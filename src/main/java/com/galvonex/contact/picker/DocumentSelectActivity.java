/*
 * Fills BaseSelectActivity's hooks for documents. load enqueues the documents list request with
 * the base class's list callback. Each JSON item is keyed by fileId and labelled by fileName.
 * Single choice means deliver receives the tapped file and returns it with RESULT_OK before
 * finishing.
 */
package com.galvonex.contact.picker;

import android.app.Activity;
import android.content.Intent;

import com.ccwy.yzj.R;
import com.galvonex.contact.request.ContactListRequest;
import com.galvonex.networksdk.network.NetworkDispatcher;
import com.galvonex.newappcenter.ui.detail.picker.BaseSelectActivity;

import org.json.JSONObject;

import java.util.ArrayList;

/**
 * Document picker (route cloud://file/select/documentation/data/back): the user's documents from
 * the server under the title "titleName"; a tap hands back extra_share_file_id and
 * extra_share_file_name.
 */
public class DocumentSelectActivity extends BaseSelectActivity<JSONObject> {

    @Override
    protected String pickerTitle() {
        String title = getIntent().getStringExtra("titleName");
        // Without a "titleName" extra, the default document title is shown.
        return title != null ? title : getString(R.string.picker_select_document);
    }

    @Override
    protected boolean isMultipleChoice() {
        return false;
    }

    @Override
    protected void load() {
        NetworkDispatcher.getInstance().enqueue(new ContactListRequest(ContactListRequest.DOCUMENTS, listCallback()));
    }

    @Override
    protected String idOf(JSONObject item) {
        // optString gives an empty string when the field is missing, so such an item still gets an
        // id and a label.
        return item.optString("fileId");
    }

    @Override
    protected String labelOf(JSONObject item) {
        return item.optString("fileName");
    }

    @Override
    protected void deliver(ArrayList<JSONObject> chosen) {
        // With single choice, only the first chosen item is handed back.
        JSONObject file = chosen.get(0);
        Intent data = new Intent();
        data.putExtra("extra_share_file_id", file.optString("fileId"));
        data.putExtra("extra_share_file_name", file.optString("fileName"));
        setResult(Activity.RESULT_OK, data);
        finish();
    }
}
