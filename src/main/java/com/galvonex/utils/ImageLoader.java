/*
 * Collects fluent options, then applies them in into() as a bitmap transform passed to
 * ImageLoaderUtil.load. The transform always runs blur, then overlay, then circle crop, whatever
 * order the options were set in. So the tint covers the blurred picture and the circle clips both.
 * Options are copied into locals first, so the transform uses the values as they were when into()
 * ran.
 */
package com.galvonex.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Shader;
import android.widget.ImageView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import com.kdweibo.android.image.ImageLoaderUtil;

/** Builder form of {@link ImageLoaderUtil}: from(fragment).circle()/blur()/overlay(color).load(url).into(view). */
public final class ImageLoader {

    private final Context context;
    private boolean circle;
    private boolean blur;
    private int overlayColorRes;
    private String url;

    private ImageLoader(Context context) {
        this.context = context;
    }

    public static ImageLoader from(Fragment fragment) {
        // Keeps the application context rather than the fragment's, so the loader holds no
        // reference to the fragment or its activity.
        return new ImageLoader(fragment.requireContext().getApplicationContext());
    }

    public ImageLoader circle() {
        circle = true;
        return this;
    }

    public ImageLoader blur() {
        blur = true;
        return this;
    }

    public ImageLoader overlay(int colorRes) {
        overlayColorRes = colorRes;
        return this;
    }

    public ImageLoader load(String url) {
        this.url = url;
        return this;
    }

    public ImageLoader loadUrl(String url) {
        return load(url);
    }

    public void into(ImageView view) {
        final boolean circle = this.circle;
        final boolean blur = this.blur;
        // 0 means no overlay, so the colour resource is resolved only when one was set.
        final int overlayColor = overlayColorRes != 0 ? ContextCompat.getColor(context, overlayColorRes) : 0;
        final boolean overlay = overlayColorRes != 0;
        ImageLoaderUtil.load(view, url, 0, source -> {
            Bitmap result = source;
            if (blur) {
                // Shrinking and enlarging again with filtering smears the picture.
                int w = Math.max(1, result.getWidth() / 12);
                int h = Math.max(1, result.getHeight() / 12);
                // For a 600×400 source the small copy is 50×33, then it is stretched back to
                // 600×400. The max keeps a tiny image at 1 pixel instead of an invalid 0.
                Bitmap small = Bitmap.createScaledBitmap(result, w, h, true);
                result = Bitmap.createScaledBitmap(small, result.getWidth(), result.getHeight(), true);
            }
            if (overlay) {
                // A Canvas draws only into a mutable bitmap, hence the mutable ARGB_8888 copy.
                // drawColor blends the colour over the picture by its alpha.
                result = result.copy(Bitmap.Config.ARGB_8888, true);
                new Canvas(result).drawColor(overlayColor);
            }
            if (circle) {
                // Uses the shorter side, so 300×200 gives a 200-pixel circle. The unshifted shader
                // samples from the top-left, so the excess of the longer side is cut from its far
                // end, not centred.
                int size = Math.min(result.getWidth(), result.getHeight());
                Bitmap out = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
                Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
                paint.setShader(new BitmapShader(result, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
                new Canvas(out).drawCircle(size / 2f, size / 2f, size / 2f, paint);
                result = out;
            }
            return result;
        });
    }
}
