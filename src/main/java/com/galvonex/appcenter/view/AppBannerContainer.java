/*
 * Banners live in one list, and current indexes the one that is bound; show does all the binding
 * and hides the area when the list is empty. attachToHeader must run before banners can appear,
 * since show does nothing until the header views are found. The turn runnable posts itself again
 * on the main-thread handler every five seconds while more than one banner remains. onResume
 * starts it, onPause and onDestroy remove it, and setBanners restarts it.
 */
package com.galvonex.appcenter.view;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;

import com.galvonex.appcenter.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Shows banners one at a time in the list header (turning every few seconds while resumed).
 * A tap on the banner or on its close view goes to the subclass; a closed banner is taken out,
 * and the header's banner area is hidden when none is left.
 */
public abstract class AppBannerContainer {

    /**
     * Delay between turns, in milliseconds.
     */
    private static final long TURN_MS = 5000;

    private final List<Object> banners = new ArrayList<>();
    private final Handler handler = new Handler(Looper.getMainLooper());
    private View bannerLayout;
    private ImageView bannerView;
    private View closeView;
    private int current;
    private boolean resumed;

    private final Runnable turn = new Runnable() {
        @Override
        public void run() {
            // With one banner or none, the runnable stops posting itself until restartTurning runs
            // again, for example after a close leaves a single banner.
            if (banners.size() > 1) {
                // Wraps to the first banner after the last: with 3 banners, index 2 turns to 0.
                show((current + 1) % banners.size());
                handler.postDelayed(this, TURN_MS);
            }
        }
    };

    public AppBannerContainer(Activity activity) {
    }

    public abstract void onBannerClose(Object t, int position);

    public abstract void bindBanner(Object t, ImageView bannerView, View closeView);

    public abstract void onBannerClick(Object t);

    public void attachToHeader(View header) {
        bannerLayout = header.findViewById(R.id.app_banner_layout);
        bannerView = header.findViewById(R.id.app_banner_image);
        closeView = header.findViewById(R.id.app_banner_close);
        bannerView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Guards against a tap while the list is empty or while current points past its
                // end.
                if (current < banners.size()) {
                    onBannerClick(banners.get(current));
                }
            }
        });
        closeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (current < banners.size()) {
                    int position = current;
                    Object banner = banners.remove(position);
                    onBannerClose(banner, position);
                    // The next banner takes the closed one's place. Closing index 2 of 3 leaves 2
                    // banners and shows 2 % 2 = 0; closing the only banner hides the area.
                    show(banners.isEmpty() ? 0 : position % banners.size());
                }
            }
        });
        show(0);
    }

    public void setBanners(List<?> list) {
        banners.clear();
        if (list != null) {
            banners.addAll(list);
        }
        show(0);
        // Removes any pending turn, so the new list waits the full delay before its first turn.
        restartTurning();
    }

    private void show(int index) {
        if (bannerLayout == null) {
            return;
        }
        if (banners.isEmpty()) {
            bannerLayout.setVisibility(View.GONE);
            return;
        }
        current = index;
        bannerLayout.setVisibility(View.VISIBLE);
        bindBanner(banners.get(index), bannerView, closeView);
    }

    private void restartTurning() {
        handler.removeCallbacks(turn);
        if (resumed && banners.size() > 1) {
            handler.postDelayed(turn, TURN_MS);
        }
    }

    public void onResume() {
        resumed = true;
        restartTurning();
    }

    public void onPause() {
        resumed = false;
        handler.removeCallbacks(turn);
    }

    public void onDestroy() {
        resumed = false;
        handler.removeCallbacks(turn);
        banners.clear();
    }
}
