package com.galvonex.appcenter.ui;

import android.os.Bundle;
import android.widget.FrameLayout;

import androidx.fragment.app.FragmentActivity;

import com.galvonex.appcenter.R;
import com.galvonex.appcenter.entity.AppCategory;

/**
 * Host of the older app list: adds AppCenterFragmentOld with the show type (1 category or
 * recommend list, 2 search, 3 opened apps; an int extra, or a string one as the start command
 * gives) and category given in the extras.
 */
public class AppCenterOldActivity extends FragmentActivity {

    public static final String EXTRA_SHOW_TYPE = "extra_show_type";
    public static final String EXTRA_CATEGORY_ID = "extra_category_id";
    public static final String EXTRA_CATEGORY_NAME = "extra_category_name";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        FrameLayout container = new FrameLayout(this);
        container.setId(R.id.app_center_old_container);
        setContentView(container);
        if (savedInstanceState == null) {
            AppCenterFragmentOld fragment = new AppCenterFragmentOld();
            String categoryId = getIntent().getStringExtra(EXTRA_CATEGORY_ID);
            AppCategory category = categoryId == null ? null
                    : new AppCategory(categoryId, getIntent().getStringExtra(EXTRA_CATEGORY_NAME));
            String showType = getIntent().getStringExtra(EXTRA_SHOW_TYPE);
            fragment.configure(showType != null ? Integer.parseInt(showType)
                    : getIntent().getIntExtra(EXTRA_SHOW_TYPE, 1), category);
            String title = getIntent().getStringExtra(EXTRA_CATEGORY_NAME);
            if (title != null) {
                setTitle(title);
            }
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.app_center_old_container, fragment)
                    .commit();
        }
    }
}
