package com.kdweibo.android.ui.view;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.ccwy.yzj.R;
import com.kdweibo.android.ui.StatusBarUtils;

/**
 * The title bar of a screen: a left button (back by default), the title and a right button that
 * shows once it is given a text or an icon.
 */
public class TitleBar extends LinearLayout {

    private final TextView topLeftBtn;
    private final TextView topTitle;
    private final TextView topRightBtn;
    private final View divider;

    public TitleBar(Context context) {
        this(context, null);
    }

    public TitleBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        setBackgroundColor(ContextCompat.getColor(context, R.color.shellui_title_bg));
        LayoutInflater.from(context).inflate(R.layout.shellui_title_bar, this, true);
        topLeftBtn = findViewById(R.id.btn_left);
        topTitle = findViewById(R.id.tv_title);
        topRightBtn = findViewById(R.id.btn_right);
        divider = findViewById(R.id.title_divider);
        topLeftBtn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (getContext() instanceof Activity) {
                    ((Activity) getContext()).onBackPressed();
                }
            }
        });
    }

    public void setTopTitle(String title) {
        topTitle.setText(title);
    }

    public void setTopTitle(int resId) {
        topTitle.setText(resId);
    }

    public View getTopLeftBtn() {
        return topLeftBtn;
    }

    public View getTopRightBtn() {
        return topRightBtn;
    }

    public void setTopLeftClickListener(OnClickListener listener) {
        topLeftBtn.setOnClickListener(listener);
    }

    public void setTopRightClickListener(OnClickListener listener) {
        topRightBtn.setOnClickListener(listener);
    }

    /** An icon and the text beside it; an empty text keeps the word "Back". */
    public void setLeftBtnIconAndText(int iconRes, String text) {
        topLeftBtn.setCompoundDrawablesWithIntrinsicBounds(iconRes, 0, 0, 0);
        topLeftBtn.setText(text == null || text.isEmpty() ? getContext().getString(R.string.shellui_back) : text);
    }

    /** Shows the right button with an icon; a button without text gets the word "Menu". */
    public void setRightBtnIcon(int iconRes) {
        topRightBtn.setCompoundDrawablesWithIntrinsicBounds(iconRes, 0, 0, 0);
        if (topRightBtn.getText().length() == 0) {
            topRightBtn.setText(R.string.shellui_menu);
        }
        topRightBtn.setVisibility(VISIBLE);
    }

    public void setRightBtnText(int resId) {
        topRightBtn.setText(resId);
        topRightBtn.setVisibility(VISIBLE);
    }

    /**
     * The bar's background colour; darkText picks dark (true) or light title text for it,
     * showDivider the line under the bar.
     */
    public void setTitleBgColorAndStyle(int colorRes, boolean darkText, boolean showDivider) {
        setBackgroundColor(ContextCompat.getColor(getContext(), colorRes));
        topTitle.setTextColor(ContextCompat.getColor(getContext(),
                darkText ? R.color.shellui_title_text : R.color.shellui_title_text_light));
        divider.setVisibility(showDivider ? VISIBLE : GONE);
    }

    /** For a screen drawn under the status bar: the bar keeps its buttons below it. */
    public void setFullScreenBar(Activity activity) {
        if (activity == null) {
            return;
        }
        setPadding(getPaddingLeft(), StatusBarUtils.getStatusBarHeight(activity), getPaddingRight(), getPaddingBottom());
    }
}
