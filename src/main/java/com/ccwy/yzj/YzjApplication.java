package com.ccwy.yzj;

import android.app.Application;

import com.dornemex.eas.eclite.model.Me;
import com.dornemex.emp.config.account.AccountConfig;
import com.galvonex.android.service.RuntimeProvider;
import com.galvonex.android.service.base.ServiceManager;
import com.galvonex.context.AppContextProvider;
import com.galvonex.foundation.YzjFoundationEnv;
import com.galvonex.room.base.YzjRoomHolder;
import com.galvonex.service.provider.NavigationProvider;
import com.galvonex.service.provider.PersonProvider;
import com.galvonex.service.provider.SelectorProvider;
import com.galvonex.utils.AppForegroundHelper;
import com.zennoria.meeting.call.helper.CallForegroundMonitor;

/** Starts the program: context, signed-in user, local database, services, foreground watch. */
public class YzjApplication extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
        AppContextProvider.init(this);
        YzjFoundationEnv.init(this);
        AccountConfig.getInstance().signIn(this);
        YzjRoomHolder.init(this, Me.get().id);
        YzjRoomHolder.reset();
        ServiceManager.getInstance().register(this,
                new PersonProvider(), new SelectorProvider(), new NavigationProvider(), new RuntimeProvider());
        AppForegroundHelper.getInstance().init(this);
        CallForegroundMonitor.INSTANCE.init(this);
    }
}
