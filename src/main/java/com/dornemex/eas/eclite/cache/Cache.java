package com.dornemex.eas.eclite.cache;

import com.dornemex.eas.eclite.model.Group;
import com.dornemex.emp.config.account.AccountConfig;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The groups known on this device, kept per account (by cache key) for the running process.
 */
public class Cache {

    private static final Map<String, Map<String, Group>> GROUPS = new HashMap<>();

    public static String getCacheKey(String accountKey) {
        return "groups_" + accountKey;
    }

    /** The signed-in account's cached group with this id, or null. */
    public static synchronized Group loadGroup(String groupId) {
        Map<String, Group> groups = GROUPS.get(getCacheKey(AccountConfig.getInstance().getAccountKey()));
        return groups == null ? null : groups.get(groupId);
    }

    public static synchronized void saveGroups(String cacheKey, List<Group> groups) {
        Map<String, Group> cached = GROUPS.get(cacheKey);
        if (cached == null) {
            cached = new HashMap<>();
            GROUPS.put(cacheKey, cached);
        }
        for (Group group : groups) {
            if (group.groupId != null) {
                cached.put(group.groupId, group);
            }
        }
    }
}
