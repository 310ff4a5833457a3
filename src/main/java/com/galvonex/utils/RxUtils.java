package com.galvonex.utils;

import com.galvonex.log.AppLogger;

import io.reactivex.Observable;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

public final class RxUtils {

    private RxUtils() {
    }

    /** Runs source on an io thread and hands its items to consumer on the main thread. */
    public static <T> Disposable execute(ObservableOnSubscribe<T> source, Consumer<T> consumer) {
        return Observable.create(source)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(consumer, e -> AppLogger.d("RxUtils", "execute failed: " + e));
    }
}
