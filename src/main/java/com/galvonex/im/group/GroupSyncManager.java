package com.galvonex.im.group;

import com.dornemex.eas.eclite.cache.Cache;
import com.dornemex.eas.eclite.event.ListenerRegistry;
import com.dornemex.eas.eclite.message.GroupListResponse;
import com.dornemex.eas.eclite.support.net.NetClient;
import com.kdweibo.android.network.TaskManager;
import com.kdweibo.android.network.exception.AbsException;

/**
 * Fetches the user's group list from the server in the background, keeps the groups in the cache
 * under the given key, and then hands the response (type 10) to the registered listeners on the
 * main thread. A failed fetch is handed out too, with no groups.
 */
public class GroupSyncManager {

    public static final int TYPE_GROUP_LIST = 10;

    private static final GroupSyncManager INSTANCE = new GroupSyncManager();

    public static GroupSyncManager getInstance() {
        return INSTANCE;
    }

    public void requestGroups(final boolean isExtGroup, final String cacheKey) {
        final GroupListResponse response = new GroupListResponse();
        TaskManager.runTask(cacheKey, new TaskManager.Task<String>() {
            @Override
            public void run(String key) throws AbsException {
                NetClient.execute(new GroupListRequest(isExtGroup), response);
                if (response.isSuccess() && response.getGroups() != null) {
                    Cache.saveGroups(key, response.getGroups());
                }
            }

            @Override
            public void onSuccess(String key) {
                ListenerRegistry.dispatch(TYPE_GROUP_LIST, response);
            }

            @Override
            public void onFail(String key, AbsException e) {
                ListenerRegistry.dispatch(TYPE_GROUP_LIST, response);
            }
        });
    }
}
