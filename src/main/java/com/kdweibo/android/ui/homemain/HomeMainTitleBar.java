package com.kdweibo.android.ui.homemain;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.ccwy.yzj.R;

/**
 * The home screen's common title bar: the tab's title with its unread badge, and the menu button
 * (reached through {@link #getHomeMainTitleHolder()}).
 */
public class HomeMainTitleBar extends FrameLayout {

    private final TextView title;
    private final TextView badge;
    private final HomeMainTitleHolder holder;

    public HomeMainTitleBar(Context context) {
        this(context, null);
    }

    public HomeMainTitleBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.shellui_home_main_title_bar, this, true);
        setBackground(new ColorDrawable(ContextCompat.getColor(context, R.color.shellui_title_bg)));
        title = findViewById(R.id.home_main_title);
        badge = findViewById(R.id.home_main_title_badge);
        holder = new HomeMainTitleHolder(findViewById(R.id.home_main_menu));
    }

    public void setTitle(int resId) {
        title.setText(resId);
    }

    /** The badge beside the title. */
    public View getTitleIcon() {
        return badge;
    }

    void setUnReadCount(int count) {
        badge.setText(count > 99 ? "99+" : String.valueOf(count));
        badge.setVisibility(count > 0 ? VISIBLE : GONE);
    }

    public HomeMainTitleHolder getHomeMainTitleHolder() {
        return holder;
    }

    /** The bar's menu button and the opacity of its background. */
    public class HomeMainTitleHolder {
        private final View menuButton;

        HomeMainTitleHolder(View menuButton) {
            this.menuButton = menuButton;
        }

        public void setMenuClickListener(OnClickListener listener) {
            menuButton.setOnClickListener(listener);
        }

        /** 0 (transparent) to 255 (opaque) for the bar's background; the texts stay opaque. */
        public void setTitleAlpha(int alpha) {
            getBackground().mutate().setAlpha(alpha);
        }

        public View getMenuButton() {
            return menuButton;
        }
    }
}
