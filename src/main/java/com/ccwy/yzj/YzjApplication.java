/*
 * Prepares the process at launch, in an order where each step reads what an earlier one set. The
 * app context is stored first. AccountConfig.signIn then copies the account kept in the app's
 * resources into Me. Its person id goes to YzjRoomHolder.init, after which the four providers are
 * registered and AppForegroundHelper and CallForegroundMonitor are initialised. A last task is
 * posted to the main looper, so it runs only after onCreate returns; it fetches the enterprise's
 * persons on an RxJava io thread.
 */
package com.ccwy.yzj;

import android.app.Application;

import com.dornemex.eas.eclite.model.Me;
import com.dornemex.eas.eclite.model.PersonDetail;
import com.dornemex.emp.config.account.AccountConfig;
import com.galvonex.android.service.RuntimeProvider;
import com.galvonex.android.service.base.ServiceManager;
import com.galvonex.common.util.HandlerUtils;
import com.galvonex.context.AppContextProvider;
import com.galvonex.networksdk.network.NetworkDispatcher;
import com.galvonex.networksdk.network.Response;
import com.galvonex.newappcenter.request.GetCompanyPersonsRequest;
import com.galvonex.room.base.YzjRoomHolder;
import com.galvonex.service.provider.NavigationProvider;
import com.galvonex.service.provider.PersonProvider;
import com.galvonex.service.provider.SelectorProvider;
import com.galvonex.utils.AppForegroundHelper;
import com.kdweibo.android.dao.PersonDaoManager;
import com.zennoria.meeting.call.helper.CallForegroundMonitor;

import java.util.List;

import io.reactivex.schedulers.Schedulers;

/** Starts the program: context, signed-in user, local database, services, foreground watch. */
public class YzjApplication extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
        AppContextProvider.init(this);
        AccountConfig.getInstance().signIn(this);
        // Me.get().id is set only by signIn, so this call must stay after signIn.
        YzjRoomHolder.init(this, Me.get().id);
        YzjRoomHolder.reset();
        // For each provider, register calls applyOptions and files it under its service name. It
        // also drops any service already built under that name, so the next lookup builds a fresh
        // one.
        ServiceManager.getInstance().register(this,
                new PersonProvider(), new SelectorProvider(), new NavigationProvider(), new RuntimeProvider());
        AppForegroundHelper.getInstance().init(this);
        CallForegroundMonitor.INSTANCE.init(this);
        // Once started, the enterprise's persons fill the local person store, off the main thread.
        HandlerUtils.getMainHandler().post(() -> {
            PersonDaoManager store = PersonDaoManager.getInstance();
            Schedulers.io().scheduleDirect(() -> {
                Response<List<? extends PersonDetail>> response = NetworkDispatcher.getInstance().execute(new GetCompanyPersonsRequest(null));
                // On failure nothing is saved and nothing here retries.
                if (response.isSuccess()) {
                    store.savePersons(response.getResult());
                }
            });
        });
    }
}
