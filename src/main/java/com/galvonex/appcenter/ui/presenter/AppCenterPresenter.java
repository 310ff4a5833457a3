/*
 * Each load or search takes a new generation number, and every callback checks it. An answer to an
 * older request is therefore dropped once a newer one has started, or once onDestroy has detached
 * the view. Paged loads set the total, replace the list on page 1 or append later pages, show the
 * empty state only for an empty first page, and set the footer to TheEnd once all rows are in. A
 * search is one unpaged request whose result replaces the list. Errors set the footer to
 * NetworkError and show the message. attachView must come first; otherwise loads and searches do
 * nothing.
 */
package com.galvonex.appcenter.ui.presenter;

import android.view.View;

import com.dornemex.eas.eclite.model.CommonAd;
import com.galvonex.appcenter.entity.AppCategory;
import com.galvonex.appcenter.request.OldCategoryAppsRequest;
import com.galvonex.appcenter.ui.contract.AppCenterContract;
import com.galvonex.networksdk.exception.NetworkException;
import com.galvonex.networksdk.network.NetworkDispatcher;
import com.galvonex.networksdk.network.Response;
import com.galvonex.newappcenter.request.SearchAppRequest;
import com.galvonex.room.appcenter.AppEntity;
import com.galvonex.service.appmodule.AppAdProvider;
import com.galvonex.service.appmodule.AppModuleProvider;
import com.kdweibo.android.ui.view.LoadingFooter;

import java.util.ArrayList;
import java.util.List;

/**
 * Loads the older app list page by page, searches it, and for the category list (show type 1)
 * hands the banners to the view.
 */
public class AppCenterPresenter {

    /**
     * Rows asked for in each page; also used to count the rows loaded so far.
     */
    public static final int PAGE_SIZE = 20;

    private AppCenterContract.IView view;
    private int showType;
    /** Counts requests, so only the latest answer reaches the view. */
    private int generation;

    public void attachView(AppCenterContract.IView view) {
        this.view = view;
    }

    public void setShowType(int showType) {
        this.showType = showType;
    }

    public void loadApps(AppCategory appCategory, final int page, String category) {
        if (view == null) {
            return;
        }
        // Raising the generation makes any request still in flight stale, including a search
        // started earlier.
        final int current = ++generation;
        view.setFooterState(LoadingFooter.State.Loading);
        NetworkDispatcher.getInstance().enqueue(new OldCategoryAppsRequest(category, page, PAGE_SIZE,
                new Response.ResponseCallback<OldCategoryAppsRequest.Page>() {
                    @Override
                    public void onSuccess(OldCategoryAppsRequest.Page result) {
                        if (view == null || current != generation) {
                            return;
                        }
                        List<AppEntity> apps = result == null ? new ArrayList<AppEntity>() : result.apps;
                        int total = result == null ? 0 : result.total;
                        view.setTotalCount(total);
                        // Page 1 uses update type 1, which replaces the list; later pages use type
                        // 2, which appends.
                        view.updateList(page == 1 ? 1 : 2, apps);
                        view.setNoDataVisibility(page == 1 && apps.isEmpty() ? View.VISIBLE : View.GONE);
                        // Rows loaded so far are the earlier full pages plus this one. Page 3 with
                        // 7 rows and a total of 47 gives 40 + 7 = 47, so the footer shows TheEnd;
                        // with a total of 60 it stays Idle for another page.
                        view.setFooterState((page - 1) * PAGE_SIZE + apps.size() >= total
                                ? LoadingFooter.State.TheEnd : LoadingFooter.State.Idle);
                    }

                    @Override
                    protected void onError(NetworkException exception) {
                        onLoadError(current, exception);
                    }
                }));
        // Banners are asked for only with the first page of the category list. Ads that answer
        // after a newer request are dropped, as list answers are.
        if (showType == 1 && page == 1) {
            AppModuleProvider.getAppAdProvider().loadAds(category, new AppAdProvider.AdCallback() {
                @Override
                public void onAds(List<CommonAd> ads) {
                    if (view != null && current == generation) {
                        view.showBanners(ads);
                    }
                }
            });
        }
    }

    public void search(String query, String category) {
        if (view == null) {
            return;
        }
        final int current = ++generation;
        // An empty or null query clears the list at once without a request. The generation was
        // raised just before, so a search still in flight cannot fill the list afterwards.
        if (query == null || query.isEmpty()) {
            view.updateList(1, new ArrayList<AppEntity>());
            view.setTotalCount(0);
            view.setNoDataVisibility(View.GONE);
            view.setFooterState(LoadingFooter.State.Idle);
            return;
        }
        view.setFooterState(LoadingFooter.State.Loading);
        SearchAppRequest request = new SearchAppRequest(new Response.ResponseCallback<List<AppEntity>>() {
            @Override
            public void onSuccess(List<AppEntity> result) {
                if (view == null || current != generation) {
                    return;
                }
                List<AppEntity> apps = result == null ? new ArrayList<AppEntity>() : result;
                view.setTotalCount(apps.size());
                view.updateList(1, apps);
                view.setNoDataVisibility(apps.isEmpty() ? View.VISIBLE : View.GONE);
                // Search results are not paged, so the footer always ends.
                view.setFooterState(LoadingFooter.State.TheEnd);
            }

            @Override
            protected void onError(NetworkException exception) {
                onLoadError(current, exception);
            }
        });
        request.setKeyword(query);
        NetworkDispatcher.getInstance().enqueue(request);
    }

    /**
     * Once the view is dropped, every pending callback returns without touching it.
     */
    public void onDestroy() {
        view = null;
    }

    private void onLoadError(int current, NetworkException exception) {
        if (view == null || current != generation) {
            return;
        }
        view.setFooterState(LoadingFooter.State.NetworkError);
        view.showError(exception.getErrorMessage());
    }
}
