/*
 * Looks a person up in the local store first by wbUserId, then by person id. On a miss it fetches
 * the detail from the server and saves a non-null result to the store, so later calls hit the
 * cache. Every path hands the requested id back with the detail, so one callback can serve several
 * lookups.
 */
package com.galvonex.utils;

import com.dornemex.eas.eclite.model.PersonDetail;
import com.galvonex.contact.request.PersonDetailRequest;
import com.galvonex.networksdk.exception.NetworkException;
import com.galvonex.networksdk.network.NetworkDispatcher;
import com.galvonex.networksdk.network.Response;
import com.kdweibo.android.dao.PersonDaoManager;

import java.util.Collections;

/**
 * A person's detail: from the person store when there, else from the server (then stored).
 * The callback gets a null detail when the server does not know the person.
 */
public class PersonDetailLoader {

    public interface PersonDetailCallback {
        void onPersonDetail(String id, PersonDetail detail);
    }

    public static void load(final String userId, final PersonDetailCallback callback) {
        PersonDaoManager store = PersonDaoManager.getInstance();
        PersonDetail cached = store.getPersonDetailByWbUserId(userId);
        if (cached == null) {
            cached = store.getPersonDetail(userId);
        }
        if (cached != null) {
            // A cache hit calls back before load returns, on the caller's thread. A miss calls
            // back later, from the network callback.
            callback.onPersonDetail(userId, cached);
            return;
        }
        NetworkDispatcher.getInstance().enqueue(new PersonDetailRequest(userId, new Response.ResponseCallback<PersonDetail>() {
            @Override
            public void onSuccess(PersonDetail result) {
                if (result != null) {
                    PersonDaoManager.getInstance().savePersons(Collections.singletonList(result));
                }
                callback.onPersonDetail(userId, result);
            }

            @Override
            protected void onError(NetworkException exception) {
                callback.onPersonDetail(userId, null);
            }
        }));
    }
}
