/*
 * Tells a callback whether the current account has a given group. It checks the local group cache
 * first and, failing that, asks GroupSyncManager for the group list and scans the reply.
 * checkGroup sets the groupId field that the response listener reads later, so the listener tests
 * whichever id was set last. The listener registers itself for each remote lookup and unregisters
 * on its first response.
 */
package com.dornemex.xuntong.lightapp.runtime;

import com.kdweibo.android.config.AppConfig;
import com.kdweibo.android.util.AppIdUtil;
import com.dornemex.eas.eclite.cache.Cache;
import com.dornemex.eas.eclite.event.ListenerRegistry;
import com.dornemex.eas.eclite.event.ResponseListener;
import com.dornemex.eas.eclite.message.GroupListResponse;
import com.dornemex.eas.eclite.model.Group;
import com.dornemex.eas.eclite.support.net.Response;
import com.dornemex.emp.config.account.AccountConfig;
import com.galvonex.im.group.GroupSyncManager;

public class GroupMembershipChecker {

    GroupCheckCallback callback;
    /**
     * Set by the constructor but replaced on each checkGroup call.
     */
    private String groupId;

    public GroupMembershipChecker(GroupCheckCallback callback, String groupId) {
        this.callback = callback;
        this.groupId = groupId;
    }


    public void checkGroup(String groupId) {
        this.groupId = groupId;
        // Blank ids answer false at once, with no cache lookup and no request.
        if (AppIdUtil.isBlank(groupId)) {
            callback.onGroupChecked(false);
            return;
        }

        // 先查本地缓存，没有则向服务端请求群组列表
        Group localGroup = Cache.loadGroup(groupId);
        if (localGroup != null) {
            // A cache hit answers synchronously, inside this call.
            callback.onGroupChecked(true);
        } else {
            // Registered before the request goes out, so it is already in place when the group
            // list response is delivered.
            ListenerRegistry.register(responseListener);

            String cacheKey = Cache.getCacheKey(AccountConfig.getInstance().getAccountKey());
            // The first argument is true when the id ends with AppConfig.GROUP_ID_SUFFIX, and the
            // list is requested under a cache key built from the account key.
            GroupSyncManager.getInstance().requestGroups(groupId.endsWith(AppConfig.GROUP_ID_SUFFIX), cacheKey);
        }
    }



    private ResponseListener responseListener = new ResponseListener() {
        @Override
        public int getType() {
            return GroupSyncManager.TYPE_GROUP_LIST;
        }

        @Override
        public void onResponse(Response res) {
            // Unregistering first means one remote lookup yields at most one callback from this
            // listener.
            ListenerRegistry.unregister(this);
            // The sync may have stored the group locally, so the cache is checked again before the
            // reply is scanned.
            Group localGroup = Cache.loadGroup(groupId);
            if (localGroup != null) {
                callback.onGroupChecked(true);
                return;
            }

            boolean isExist = false;
            GroupListResponse groupListResponse = (GroupListResponse) res;
            // A null reply or a null or empty group list leaves isExist false. Entries with blank
            // ids are skipped, and the scan stops at the first exact match.
            if (groupListResponse != null
                    && groupListResponse.getGroups() != null
                    && groupListResponse.getGroups().size() > 0) {
                for (int i = 0; i < groupListResponse.getGroups().size(); i++) {
                    if (AppIdUtil.isBlank(groupListResponse.getGroups().get(i).groupId)) {
                        continue;
                    }
                    if (groupId.equals(groupListResponse.getGroups().get(i).groupId)) {
                        isExist = true;
                        break;
                    }
                }

            }

            callback.onGroupChecked(isExist);
        }
    };

}
