package com.galvonex.livedata;

import android.os.Looper;

import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.MutableLiveData;

/** A MutableLiveData whose value may be set from any thread; observers are called on the main thread. */
public class ThreadMutableLiveData<T> extends MutableLiveData<T> {

    public interface Listener<T> {
        void onChanged(T t);
    }

    public interface Subscriber<T> {
        void onChanged(T t);
    }

    @Override
    public void setValue(T value) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            super.setValue(value);
        } else {
            postValue(value);
        }
    }

    public void subscribe(LifecycleOwner owner, Listener<T> listener) {
        observe(owner, listener::onChanged);
    }

    public void subscribe(LifecycleOwner owner, Subscriber<T> subscriber) {
        observe(owner, subscriber::onChanged);
    }
}
