package com.kdweibo.android.ui.homemain;

/** A home screen hosting feature fragments; refresh reloads what it shows. */
public interface IHomeMain {
    void refresh();
}
