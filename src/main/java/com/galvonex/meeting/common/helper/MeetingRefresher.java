/*
 * A singleton holding the banner tips as LiveData. refresh runs
 * MeetingBannerTipLoader.INSTANCE.load on an io thread and posts the list, which observers receive
 * on the main thread; a failed load is only printed and leaves the previous value.
 */
package com.galvonex.meeting.common.helper;

import androidx.lifecycle.MutableLiveData;

import com.galvonex.meeting.common.init.BannerTip;
import com.galvonex.meeting.common.init.MeetingBannerTipLoader;

import java.util.List;

import io.reactivex.Observable;
import io.reactivex.schedulers.Schedulers;

/**
 * Reloads the home meeting banner and list (from every banner delegate) after a meeting changed.
 */
public class MeetingRefresher {
    private static final MeetingRefresher INSTANCE = new MeetingRefresher();

    private final MutableLiveData<List<BannerTip>> bannerTips = new MutableLiveData<>();

    public static MeetingRefresher getInstance() {
        return INSTANCE;
    }

    public MutableLiveData<List<BannerTip>> getBannerTips() {
        return bannerTips;
    }

    @SuppressWarnings("ResultOfMethodCallIgnored")
    public void refresh() {
        // The subscription is not kept, so a load already running cannot be cancelled, and
        // overlapping refreshes post in the order they finish.
        Observable.fromCallable(MeetingBannerTipLoader.INSTANCE::load)
                .subscribeOn(Schedulers.io())
                .subscribe(bannerTips::postValue, Throwable::printStackTrace);
    }
}
