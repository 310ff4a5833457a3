/*
 * Contract for starting meeting creation, either from a group chat with an optional open id or
 * from JSON parameters with a listener told about the result.
 */
package com.galvonex.meeting.common.create;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentActivity;

import com.dornemex.eas.eclite.model.Group;

import org.json.JSONObject;

public interface CreateMeetingListener {
    interface CreateResultCallback {
        void onResult(JSONObject result);
    }

    void startFromGroup(@NonNull FragmentActivity activity, Group group, String openId);

    void startFromJsonWithListener(@NonNull FragmentActivity activity, JSONObject params, CreateResultCallback resultListener);
}
