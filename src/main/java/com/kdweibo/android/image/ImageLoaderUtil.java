/*
 * Each load records the URL on the ImageView as a tag, then shows the picture from an in-memory
 * cache or fetches it over HTTP on a pool of three daemon threads. The raw picture is cached
 * before any transform, so the transform runs again on every display. A fetched picture is set
 * only if the view's tag still holds the same URL when the main-thread post runs. The public
 * loaders all call load and differ only in the placeholder they pass, where 0 means none.
 */
package com.kdweibo.android.image;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;
import android.util.LruCache;
import android.widget.ImageView;

import com.ccwy.yzj.R;
import com.galvonex.common.util.HandlerUtils;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Shows images from URLs: the placeholder at once, then the image when it has been fetched on a
 * background thread. A view that was meanwhile bound to another URL keeps its newer image.
 */
public final class ImageLoaderUtil {

    /** A change made to the fetched picture before it is shown. */
    public interface BitmapTransform {
        Bitmap apply(Bitmap source);
    }

    private static final ExecutorService EXECUTOR = Executors.newFixedThreadPool(3, r -> {
        Thread t = new Thread(r, "image-loader");
        t.setDaemon(true);
        return t;
    });
    /**
     * LruCache counts entries here, so it holds up to 64 bitmaps whatever their byte size.
     */
    private static final LruCache<String, Bitmap> CACHE = new LruCache<>(64);

    private ImageLoaderUtil() {
    }

    public static void loadImage(Context context, String url, ImageView view, int placeholderRes) {
        load(view, url, placeholderRes, null);
    }

    public static void loadImage(Context context, String url, ImageView view) {
        load(view, url, 0, null);
    }

    public static void loadImageWithDefault(Context context, String url, ImageView view, int defaultRes) {
        load(view, url, defaultRes, null);
    }

    public static void loadAppIcon(Context context, String url, ImageView view, int defaultRes) {
        load(view, url, defaultRes, null);
    }

    public static void display(Context context, String url, int placeholderRes, ImageView view) {
        load(view, url, placeholderRes, null);
    }

    /** The address of the picture scaled to size pixels. */
    public static String getThumbUrl(String url, int size) {
        if (TextUtils.isEmpty(url)) {
            return url;
        }
        return Uri.parse(url).buildUpon().appendQueryParameter("spec", String.valueOf(size)).build().toString();
    }

    public static void load(final ImageView view, final String url, int placeholderRes, final BitmapTransform transform) {
        // With 0 the view keeps whatever image it already shows.
        if (placeholderRes != 0) {
            view.setImageResource(placeholderRes);
        }
        // The tag is set even for an empty URL, so a pending fetch for an earlier URL will not
        // overwrite this view.
        view.setTag(R.id.image_loader_url, url);
        if (TextUtils.isEmpty(url)) {
            return;
        }
        Bitmap cached = CACHE.get(url);
        if (cached != null) {
            view.setImageBitmap(transform == null ? cached : transform.apply(cached));
            return;
        }
        EXECUTOR.execute(() -> {
            Bitmap bitmap = fetch(url);
            // A failed fetch is not cached, so the next load of that URL tries again.
            if (bitmap == null) {
                return;
            }
            CACHE.put(url, bitmap);
            final Bitmap shown = transform == null ? bitmap : transform.apply(bitmap);
            HandlerUtils.getMainHandler().post(() -> {
                if (url.equals(view.getTag(R.id.image_loader_url))) {
                    view.setImageBitmap(shown);
                }
            });
        });
    }

    private static Bitmap fetch(String url) {
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(url).openConnection();
            // Connecting and reading each give up after ten seconds.
            connection.setConnectTimeout(10000);
            connection.setReadTimeout(10000);
            try (InputStream in = connection.getInputStream()) {
                // An HTTP error status makes getInputStream throw, which ends in the catch. Data
                // that is not an image decodes to null.
                return BitmapFactory.decodeStream(in);
            }
        } catch (Exception e) {
            Log.w("ImageLoaderUtil", "image not loaded: " + url, e);
            return null;
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }
}
