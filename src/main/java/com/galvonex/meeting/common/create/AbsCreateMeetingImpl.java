/*
 * Drives meeting creation from several entry points (a URI query, a JSON list inside a URI, a
 * group chat, or a JSON object), turns each input into a list of user ids, and passes them to the
 * subclass's createMeeting. Each public start method stores the activity and group mode, then runs
 * a GuardedAction that either creates at once with no users or runs the input-specific handler.
 * Ids come straight from the input, from the selector service through personSelectCallback, or
 * from the person service, and most paths end in createWithUsers, which checks them before
 * startCreate. The fields activity, currentGroupId and resultListener keep their values from one
 * run to the next on the same instance.
 */
package com.galvonex.meeting.common.create;

import android.annotation.SuppressLint;
import android.net.Uri;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentActivity;

import com.dornemex.eas.eclite.model.Group;
import com.dornemex.eas.eclite.model.PersonDetail;
import com.galvonex.android.service.base.ServiceManager;
import com.galvonex.common.util.JsonUtils;
import com.galvonex.foundation.FoundationConstants;
import com.galvonex.meeting.common.R;
import com.galvonex.meeting.common.base.listener.OnFinishListener;
import com.galvonex.meeting.common.dialog.UserLimitDialog;
import com.galvonex.meeting.common.helper.MeetingCheckHelper;
import com.galvonex.meeting.common.helper.MeetingResumeHelper;
import com.galvonex.service.IPersonService;
import com.galvonex.service.ISelectorService;
import com.galvonex.ui.dialog.MeetingDialogFragment;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

import org.json.JSONObject;

public abstract class AbsCreateMeetingImpl implements CreateMeetingListener {
    /**
     * toTypeCode turns these into the int given to createMeeting: GROUP is 0, SINGLE is 1 and ADD
     * is 2.
     */
    public enum CreateType {
        SINGLE,
        GROUP,
        ADD
    }

    public interface ResultCallback {
    }

    /**
     * Set by every public start method; createWithUsers does nothing while this is null or
     * finishing.
     */
    private FragmentActivity activity;
    private ResultCallback callback;
    private String groupId;
    /**
     * Group id handed to startCreate; set by createFromGroup and by a JSON groupId, and not
     * cleared between runs.
     */
    private String currentGroupId = null;
    /**
     * True only after startFromGroup, and only then does a selection of more than 50 users need
     * confirming.
     */
    private boolean groupMode;
    /**
     * Set only by startFromJsonWithListener and told with null just before createMeeting runs.
     */
    private CreateResultCallback resultListener;

    interface PendingAction {
        void execute();
    }

    /**
     * Wraps whatever callback setCallback stored, which is null if setCallback was never called.
     */
    private static class CallbackWrapper implements ResultCallback {
        private ResultCallback delegate;

        private CallbackWrapper(ResultCallback delegate) {
            this.delegate = delegate;
        }
    }

    private abstract class GuardedAction
            implements PendingAction {
        @Override
        public final void execute() {
            // When the subclass allows creating without users, the input is ignored and an ADD
            // meeting starts with an empty list and the current group id.
            if (isCreateWithoutUsers()) {
                startCreate(new ArrayList<>(), currentGroupId, false, CreateType.ADD);
                return;
            }
            doExecute();
        }

        abstract void doExecute();
    }

    protected abstract boolean isGroupMeeting();

    protected abstract boolean isMultiSelect();

    protected abstract void createMeeting(List<String> userIds,
                                          String gid,
                                          boolean selectPart,
                                          int createType,
                                          ResultCallback callback);

    private int toTypeCode(AbsCreateMeetingImpl.CreateType type) {
        switch (type) {
            case GROUP: return 0;
            case SINGLE: return 1;
            case ADD: return 2;
            default: return 0;
        }
    }

    /**
     * Defaults to false; returning true makes every entry point skip id resolution.
     */
    protected boolean isCreateWithoutUsers() {
        return false;
    }

    /**
     * True opens the person selector with nothing preselected; false goes straight to
     * createWithUsers with an empty list, which shows the no-id dialog unless empty lists are
     * allowed.
     */
    protected boolean isPickPersonFirst() {
        return true;
    }

    /**
     * Defaults to false, so an empty id list shows the no-id dialog instead of creating.
     */
    protected boolean isEmptyListAllowed() {
        return false;
    }

    protected abstract boolean isDirectCreate(Uri uri);

    public void setCallback(ResultCallback callback) {
        this.callback = callback;
    }

    private void runAction(PendingAction action) {
        action.execute();
    }

    /**
     * Creation needs two steps in order: MeetingCheckHelper must finish, then MeetingResumeHelper
     * must report onResume. Only then is resultListener notified and createMeeting called. The
     * group id is replaced by null when isGroupMeeting is false.
     */
    private void startCreate(List<String> userIds,
                             String gid,
                             boolean selectPart,
                             CreateType createType) {
        MeetingCheckHelper.getInstance().check(getActivity(), new OnFinishListener() {
            @Override
            public void onFinish() {
                MeetingResumeHelper.getInstance()
                        .prepare(getActivity(), isMultiSelect(), new MeetingResumeHelper.Listener() {
                            @Override
                            public void onResume() {
                                if (AbsCreateMeetingImpl.this.resultListener != null) {
                                    AbsCreateMeetingImpl.this.resultListener.onResult(null);
                                }
                                createMeeting(userIds,
                                        AbsCreateMeetingImpl.this.isGroupMeeting() ? gid : null,
                                        selectPart,
                                        toTypeCode(createType),
                                        new CallbackWrapper(callback));
                            }

                            // When prepare stops, nothing is created and resultListener is not
                            // told.
                            @Override
                            public void onStop() {
                            }
                        });
            }
        });
    }

    public FragmentActivity getActivity() {
        return activity;
    }

    public String getGroupId() {
        return groupId;
    }

    /**
     * Shared by the person selector and the group member selector, so both send their picks
     * through extractWbUserIds.
     */
    private Function1<List<PersonDetail>, Unit> personSelectCallback = new Function1<List<PersonDetail>, Unit>() {
        @Override
        public Unit invoke(List<PersonDetail> details) {
            extractWbUserIds(details);
            return null;
        }
    };

    /**
     * Fallback used whenever the input holds no ids.
     */
    private void pickPersons() {
        if (isPickPersonFirst()) {
            selectPersons(new ArrayList<>());
        } else {
            createWithUsers(new ArrayList<>());
        }
    }

    private void showNoIdDialog() {
        new MeetingDialogFragment.Builder()
                .setTitle(R.string.meeting_create_no_id)
                .setProcessType(MeetingDialogFragment.ProcessType.SINGLE)
                .create().show(getActivity().getSupportFragmentManager(), MeetingDialogFragment.TAG);
    }

    /**
     * A null group counts as a single chat, and so does groupType 1. Any other type goes to member
     * selection. currentGroupId changes only when a group is given (here or as a JSON groupId).
     */
    final void createFromGroup(Group group, String openId) {
        boolean isSingle = true;
        if (group != null) {
            boolean isPublic = group.groupType == 1;
            isSingle = isPublic;
            this.currentGroupId = group.groupId;
        }
        if (isSingle) {
            if (TextUtils.isEmpty(openId)) {
                showNoIdDialog();
            } else {
                // The ID_MARK text is stripped before the open id is used as the single user id.
                openId = openId.replace(FoundationConstants.ID_MARK, "");
                startCreate(Collections.singletonList(openId), currentGroupId, false, CreateType.SINGLE);
            }
        } else {
            selectGroupMembers(currentGroupId);
        }
    }

    private void selectPersons(List<String> persons) {
        openPersonSelector(persons);
    }

    private void openPersonSelector(List<String> persons) {
        ((ISelectorService) ServiceManager.getInstance().getService("selector"))
                .selectPerson(activity, persons, personSelectCallback);
    }

    /**
     * People whose wbUserId is empty are dropped; for example, picking three people where one has
     * no wbUserId gives two ids, and picking only such people gives an empty list.
     */
    private void extractWbUserIds(List<PersonDetail> personDetailList) {
        List<String> userIds = new ArrayList<>();
        for (PersonDetail detail : personDetailList) {
            if (!TextUtils.isEmpty(detail.wbUserId)) {
                userIds.add(detail.wbUserId);
            }
        }
        createWithUsers(userIds);
    }

    private void createWithUsers(List<String> userIds) {
        // The dialogs and startCreate both need a live activity.
        if (activity == null || activity.isFinishing()) {
            return;
        }
        if (userIds.isEmpty() && !isEmptyListAllowed()) {
            showNoIdDialog();
            return;
        }
        // In group mode 50 ids still create directly while 51 open UserLimitDialog; outside group
        // mode any count goes straight to startCreate.
        if (!groupMode || userIds.size() <= 50) {
            startCreate(userIds, currentGroupId, false, CreateType.ADD);
            return;
        }
        // Large selections from a group are confirmed in a dialog first
        new UserLimitDialog(activity, new UserLimitDialog.Callback() {
            @Override
            public void onChoose(boolean allMembers) {
                // selectPart is true when the user declined to include all members.
                startCreate(userIds, currentGroupId, !allMembers, CreateType.ADD);
            }
        }).show();
    }

    /**
     * Keys are tried in order, userIds, then openIds, then groupId, and only the first non-empty
     * one is used; JSONObject.optString gives an empty string for a missing key, so absent keys
     * fall through to the person picker.
     */
    final void dispatchJson(JSONObject data) {
        if (data == null) {
            pickPersons();
            return;
        }
        String userIds = data.optString("userIds");
        if (!TextUtils.isEmpty(userIds)) {
            createWithUsers(splitUserIds(userIds));
            return;
        }
        String openIds = data.optString("openIds");
        if (!TextUtils.isEmpty(openIds)) {
            resolveOpenIds(openIds);
            return;
        }
        String gid = data.optString("groupId");
        if (!TextUtils.isEmpty(gid)) {
            // Stored so that startCreate, reached later through the selector callback, gets this
            // group.
            currentGroupId = gid;
            selectGroupMembers(gid);
            return;
        }
        pickPersons();
    }

    /**
     * Opens the member picker for the group; the chosen people come back through
     * personSelectCallback.
     */
    @SuppressLint("CheckResult")
    private void selectGroupMembers(String gid) {
        ((ISelectorService) ServiceManager.getInstance().getService("selector"))
                .selectGroupPerson(
                        activity, gid,
                        Integer.MAX_VALUE,
                        true,
                        personSelectCallback);
    }

    /**
     * Commas split the string with no trimming: "u1,u2" gives [u1, u2], and "u1,,u2" keeps an
     * empty middle entry.
     */
    private List<String> splitUserIds(String userIdStr) {
        String[] split = userIdStr.split(",");
        List<String> userIds = new ArrayList<>(split.length);
        Collections.addAll(userIds, split);
        return userIds;
    }

    /**
     * Unlike dispatchJson, only the userIds key is read; anything else opens the person picker.
     */
    final void handleJsonUserIds(JSONObject data) {
        if (data != null) {
            String userIdStr = data.optString("userIds");
            if (!TextUtils.isEmpty(userIdStr)) {
                List<String> userIds = splitUserIds(userIdStr);
                createWithUsers(userIds);
                return;
            }
        }
        pickPersons();
    }

    final void handleUriUserIds(Uri uri) {
        if (uri == null) {
            pickPersons();
            return;
        }
        String userIdStr = uri.getQueryParameter("userIds");
        if (userIdStr == null || TextUtils.isEmpty(userIdStr)) {
            pickPersons();
            return;
        }
        List<String> userIds = splitUserIds(userIdStr);
        // A direct create uses the ids at once; otherwise the selector opens with them
        // preselected.
        if (isDirectCreate(uri)) {
            createWithUsers(userIds);
        } else {
            selectPersons(userIds);
        }
    }

    /**
     * Here the userIds parameter holds a JSON array of strings rather than a comma list.
     */
    final void handleUriJsonIds(Uri uri) {
        if (uri == null) {
            pickPersons();
            return;
        }
        String userIdStr = uri.getQueryParameter("userIds");
        if (TextUtils.isEmpty(userIdStr)) {
            pickPersons();
            return; }List<String> userIds = JsonUtils.parseList(userIdStr, String.class);
        // When parsing gives null, the flow ends with no dialog and no creation.
        if (userIds != null) {
            createWithUsers(userIds);
        }
    }

    /**
     * The open-id string goes to the person service, and the user-id list it hands back goes to
     * createWithUsers.
     */
    private void resolveOpenIds(String openIdsStr) {
        ((IPersonService) ServiceManager.getInstance().getService("person"))
                .enqueueUserIds(openIdsStr, new Function1<List<String>, Unit>() {
                    @Override
                    public Unit invoke(List<String> userList) {
                        createWithUsers(userList);
                        return null;
                    }
                });
    }

    /**
     * groupMode is false, so the 50-user limit does not apply on this path.
     */
    public void startFromUriIds(@NonNull FragmentActivity activity, Uri params) {
        this.activity = activity;
        this.groupMode = false;
        runAction(new GuardedAction() {
            @Override
            void doExecute() {
                handleUriUserIds(params);
            }
        });
    }

    public void startFromUriJson(@NonNull FragmentActivity activity, Uri params) {
        this.activity = activity;
        this.groupMode = false;
        runAction(new GuardedAction() {
            @Override
            void doExecute() {
                handleUriJsonIds(params);
            }
        });
    }

    @Override
    public void startFromGroup(@NonNull FragmentActivity activity, Group group, String openId) {
        this.activity = activity;
        this.groupMode = true;
        // groupId is kept only for groupType 2, while currentGroupId is set in createFromGroup for
        // any non-null group.
        if (group != null && group.groupType == 2) {
            this.groupId = group.groupId;
        }
        runAction(new GuardedAction() {
            @Override
            void doExecute() {
                createFromGroup(group, openId);
            }
        });
    }

    /**
     * Reads only the userIds key of the JSON, not openIds or groupId.
     */
    public void startFromJson(@NonNull FragmentActivity activity, JSONObject params) {
        this.activity = activity;
        this.groupMode = false;
        runAction(new GuardedAction() {
            @Override
            void doExecute() {
                handleJsonUserIds(params);
            }
        });
    }

    @Override
    public void startFromJsonWithListener(@NonNull FragmentActivity activity, JSONObject params, CreateResultCallback resultListener) {
        this.activity = activity;
        // The listener stays on the instance, so later runs also notify it unless it is replaced.
        this.resultListener = resultListener;
        this.groupMode = false;
        runAction(new GuardedAction() {
            @Override
            void doExecute() {
                dispatchJson(params);
            }
        });
    }
}
