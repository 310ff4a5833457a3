/*
 * Backs a list with its own copy of AppEntity rows, which setApps replaces and addApps extends;
 * each call redraws the list. getView binds logo, name and description, then shows buttons by two
 * flags. One flag is whether this is the opened-apps list (showType 3); the other is whether
 * UserPrefs marks the user as an app admin. Every button's click goes to the single
 * OnAppActionListener with the row's position and entity. While no listener is set, clicks do
 * nothing.
 */
package com.galvonex.appcenter.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.galvonex.appcenter.R;
import com.galvonex.appcenter.helper.AppActionHelper;
import com.galvonex.room.appcenter.AppEntity;
import com.kdweibo.android.data.prefs.UserPrefs;
import com.kdweibo.android.image.ImageLoaderUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * Rows of the older app list. The opened-apps list (show type 3) offers delete and scope to app
 * admins and open to everyone; the other lists offer the app's action and, to admins, its status.
 */
public class AppListAdapter2 extends BaseAdapter {

    /**
     * pos is the position the row had when it was last bound.
     */
    public interface OnAppActionListener {
        void onDeleteClick(int pos, AppEntity entity);

        void onScopeClick(int pos, AppEntity entity);

        void onActionClick(int pos, AppEntity entity);

        void onStatusClick(int pos, AppEntity entity);

        void onOpenClick(int pos, AppEntity entity);
    }

    private final Activity activity;
    private final int showType;
    /**
     * A separate list, so later changes to a list passed in do not show until the next setApps or
     * addApps.
     */
    private final List<AppEntity> apps = new ArrayList<>();
    private OnAppActionListener listener;

    public AppListAdapter2(Activity activity, int showType) {
        this.activity = activity;
        this.showType = showType;
    }

    public void setOnAppActionListener(OnAppActionListener listener) {
        this.listener = listener;
    }

    /**
     * Null empties the list.
     */
    public void setApps(List<AppEntity> list) {
        apps.clear();
        if (list != null) {
            apps.addAll(list);
        }
        notifyDataSetChanged();
    }

    public void addApps(List<AppEntity> list) {
        if (list != null) {
            apps.addAll(list);
        }
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return apps.size();
    }

    /** Null outside the list, e.g. for the footer's position. */
    @Override
    public Object getItem(int position) {
        return position >= 0 && position < apps.size() ? apps.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        // The position serves as id, so ids change when rows are replaced or shifted.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // Reuses a recycled row when given one; its views are looked up again on every bind.
        View v = convertView != null ? convertView
                : LayoutInflater.from(activity).inflate(R.layout.app_center_old_item, parent, false);
        // The list asks only for positions below getCount, so this get stays in range.
        final AppEntity entity = apps.get(position);
        ImageView logo = v.findViewById(R.id.app_old_logo);
        TextView name = v.findViewById(R.id.app_old_name);
        TextView desc = v.findViewById(R.id.app_old_desc);
        TextView status = v.findViewById(R.id.app_old_status);
        TextView action = v.findViewById(R.id.app_old_action);
        TextView open = v.findViewById(R.id.app_old_open);
        TextView scope = v.findViewById(R.id.app_old_scope);
        TextView delete = v.findViewById(R.id.app_old_delete);

        ImageLoaderUtil.loadImage(activity, entity.getAppLogo(), logo, R.drawable.appstore_img_bannerplaceholder);
        name.setText(entity.getAppName());
        desc.setText(entity.getAppDesc() == null ? "" : entity.getAppDesc());

        // Read on every bind, so a change in UserPrefs shows at the next redraw.
        boolean admin = UserPrefs.isAppAdmin();
        boolean opened = showType == 3;
        // Opened list and admin: delete, scope and open show. Opened list and not admin: only
        // open. Any other list: action shows, and status too for an admin.
        delete.setVisibility(opened && admin ? View.VISIBLE : View.GONE);
        scope.setVisibility(opened && admin ? View.VISIBLE : View.GONE);
        open.setVisibility(opened ? View.VISIBLE : View.GONE);
        action.setVisibility(opened ? View.GONE : View.VISIBLE);
        status.setVisibility(!opened && admin ? View.VISIBLE : View.GONE);
        // Buy takes precedence when AppActionHelper.mustBuy is true. Otherwise open status 1 gives
        // the enable label and any other status the open label.
        action.setText(AppActionHelper.mustBuy(entity) ? R.string.app_old_buy
                : entity.getOpenStatus() == 1 ? R.string.app_old_action_enable : R.string.app_old_action_open);
        // Open status 1 shows the off label and anything else the on label; the text is set even
        // while the view is hidden.
        status.setText(entity.getOpenStatus() == 1 ? R.string.app_old_status_off : R.string.app_old_status_on);

        // The listeners are set again on every bind so a recycled row reports its new position and
        // entity. The null check runs at click time, so a listener set after binding still hears
        // clicks.
        delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (listener != null) listener.onDeleteClick(position, entity);
            }
        });
        scope.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (listener != null) listener.onScopeClick(position, entity);
            }
        });
        action.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (listener != null) listener.onActionClick(position, entity);
            }
        });
        status.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (listener != null) listener.onStatusClick(position, entity);
            }
        });
        open.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (listener != null) listener.onOpenClick(position, entity);
            }
        });
        return v;
    }
}
