/*
 * Lists apps in one of several display modes chosen by showType, and lets the user open, delete,
 * rescope or act on each app. Mode 1 shows a category with an ad banner header, mode 2 is a search
 * screen that loads nothing until a query is submitted, and mode 3 and other values load a fixed
 * category key. The presenter is created in onCreateView and fills the view back through the IView
 * methods (updateList, setTotalCount, setFooterState, showBanners, showError). Deletion goes
 * through the model, which reports back through onAppChanged. Portal change events from the event
 * bus trigger a reload or re-run the current search. configure or setShowType must be called
 * before onCreateView, because view setup and the category key both read showType.
 */
package com.galvonex.appcenter.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.squareup.otto.Subscribe;
import com.kdweibo.android.base.KDServiceBaseResult;
import com.kdweibo.android.data.prefs.UserPrefs;
import com.kdweibo.android.image.ImageLoaderUtil;
import com.kdweibo.android.ui.KDBaseFragment;
import com.kdweibo.android.ui.view.LoadingFooter;
import com.kdweibo.android.util.EventBusHolder;
import com.kdweibo.android.util.LoadingDialog;
import com.kdweibo.android.util.ResourceUtils;
import com.kdweibo.android.util.ToastUtil;
import com.kdweibo.android.util.TrackUtil;
import com.kdweibo.android.util.AppIdUtil;
import com.dornemex.eas.eclite.model.CommonAd;
import com.galvonex.appcenter.R;
import com.galvonex.appcenter.adapter.AppListAdapter2;
import com.galvonex.appcenter.entity.AppCategory;
import com.galvonex.appcenter.helper.AppActionHelper;
import com.galvonex.appcenter.helper.AppCenterHelper;
import com.galvonex.appcenter.model.AppCenterModelOld;
import com.galvonex.appcenter.ui.contract.AppCenterContract;
import com.galvonex.appcenter.ui.presenter.AppCenterPresenter;
import com.galvonex.appcenter.view.AppBannerContainer;
import com.galvonex.context.AppContextProvider;
import com.galvonex.newappcenter.event.PortalChangeEvent;
import com.galvonex.newappcenter.ui.detail.AppDetailActivity;
import com.galvonex.newappcenter.ui.detail.AppModifyScopeActivity;
import com.galvonex.room.appcenter.AppEntity;
import com.galvonex.service.appmodule.AppAccessHelper;
import com.galvonex.service.appmodule.AppModuleProvider;
import com.galvonex.utils.dialog.MyDialogBase;
import com.galvonex.utils.dialog.MyDialogBuilder;

import java.util.List;

public class AppCenterFragmentOld extends KDBaseFragment implements View.OnClickListener, AppCenterModelOld.Callback,
        AppCenterContract.IView {
    
    /**
     * Display mode: 1 is a category with a banner header, 2 is search, 3 uses the "app_opened"
     * key, and any other value falls back to "app_recommend". It is read while the view is built,
     * so changing it afterwards does not rebuild the list.
     */
    private int showType;
    // category信息
    private AppCategory appCategory = null;
    /**
     * Category key passed to the presenter on every load and search; initCategoryKey sets it when
     * the view is created.
     */
    private String mCategory = null;
    /**
     * Passed unchanged on every reload, so each load asks for page 1.
     */
    private int mCurrentPage = 1;
    private int totalCount = 0;
    protected View searchBox;
    private EditText searchEdit;
    private TextView searchButton;
    private ImageView clearButton;
    private View noDataView;
    private ListView listView;
    private LoadingFooter footer;
    private AppListAdapter2 adapter;
    private AppBannerContainer bannerContainer;
    private View dividerLine;
    private AppCenterPresenter presenter;
    private AppCenterModelOld model;
    
    @Override
    public void onActivityReady(Activity activity) {
        super.onActivityReady(activity);
        // Search mode skips the initial load, so its list stays empty until a query is entered.
        if (showType != 2) {
            presenter.loadApps(appCategory, mCurrentPage, mCategory);
        }
    }

    /**
     * Picks the key the presenter loads by. For example, showType 1 with a null appCategory keeps
     * "app_recommend", while showType 1 with a category uses that category's id.
     */
    private void initCategoryKey() {
        mCategory = "app_recommend";
        switch (showType) {
            case 1:
                if (appCategory != null) {
                    mCategory = appCategory.categoryId;
                }
                break;
            case 2:
                mCategory = "app_searchbox";
                break;
            case 3:
                mCategory = "app_opened";
                break;
            default:
                break;
        }
    }
    
    /**
     * Only stores the mode; it takes effect only if called before onCreateView.
     */
    public void setShowType(int fragmentType) {
        this.showType = fragmentType;
    }
    
    @Override
    public void setTotalCount(int totalCount) {
        this.totalCount = totalCount;
    }
    
    @Override
    public void setNoDataVisibility(int visibility) {
        // noDataView is looked up in initListView, so this must not be called before the view
        // exists.
        noDataView.setVisibility(visibility);
    }
    
    /**
     * Builds the banner container, the search bar, the list with its loading footer, the mode-1
     * header and the adapter, then wires the adapter's per-row actions to dialogs, screens and
     * AppActionHelper.
     */
    private void initListView(View v) {
        // The anonymous subclass turns the container's untyped callbacks into CommonAd-typed
        // handlers. Every banner object passed in must therefore be a CommonAd, or the casts below
        // fail.
        bannerContainer = new AppBannerContainer(mActivity) {
            // Records the click for tracking first, then opens the ad's detail URL with its title
            // and reports the click. A null ad is tracked but not opened.
            public void clickAd(CommonAd commonAd) {
                TrackUtil.trace("pinpaiClick");
                if (commonAd != null) {
                    AppModuleProvider.getJumpProvider().openUrl(AppCenterFragmentOld.this.mActivity, commonAd.detailUrl, null, null, commonAd.title, null);
                    AppModuleProvider.getAppAdProvider().onAdClicked(commonAd);
                }
            }
            
            @Override
            public void onBannerClose(Object t, int position) {
                closeAd((CommonAd) t, position);
            }
            
            @Override
            public void bindBanner(Object t, ImageView bannerView, View closeView) {
                bindAd((CommonAd) t, bannerView, closeView);
            }
            
            @Override
            public void onBannerClick(Object t) {
                clickAd((CommonAd) t);
            }
            
            // Loads the picture with a placeholder and shows the close control only when canClose
            // is set. Each bind reports the ad as shown.
            public void bindAd(CommonAd commonAd, ImageView bannerView, View closeView) {
                ImageLoaderUtil.loadImage(AppCenterFragmentOld.this.mActivity, commonAd.pictureUrl, bannerView, R.drawable.appstore_img_bannerplaceholder);
                closeView.setVisibility(commonAd.canClose ? View.VISIBLE : View.GONE);
                AppModuleProvider.getAppAdProvider().onAdShown(commonAd);
            }
            
            public void closeAd(CommonAd commonAd, int position) {
                AppModuleProvider.getAppAdProvider().onAdClosed(commonAd);
            }
        };
        initSearchBar(v);
        noDataView = v.findViewById(R.id.app_center_nodata);
        listView = v.findViewById(R.id.app_center_listview);
        if (showType == 2) {
            // Search mode zeroes only the top padding and keeps the left, right and bottom values.
            listView.setPadding(listView.getPaddingLeft(), 0, listView.getPaddingRight(), listView.getPaddingBottom());
        }

        footer = new LoadingFooter(mActivity);
        // Header and footer are added before setAdapter, because older ListView versions reject
        // adding them after an adapter is set.
        listView.addFooterView(footer.getView());
        if (showType == 1) {
            View headerView = LayoutInflater.from(mActivity).inflate(R.layout.fag_common_app_header_diver, null);
            dividerLine = headerView.findViewById(R.id.tv_divider_line);
            bannerContainer.attachToHeader(headerView);
            // The header is added as non-selectable. It still takes up list positions, which the
            // item click handler subtracts.
            listView.addHeaderView(headerView, null, false);
        }
        adapter = new AppListAdapter2(mActivity, showType);
        listView.setAdapter(adapter);
        adapter.setOnAppActionListener(new AppListAdapter2.OnAppActionListener() {
            @Override
            public void onDeleteClick(int pos, AppEntity entity) {
                showDeleteDialog(entity);
            }

            @Override
            public void onScopeClick(int pos, AppEntity entity) {
                AppModifyScopeActivity.start(getActivity(), entity.getAppId(), entity.getAppName());
            }

            @Override
            public void onActionClick(int pos, AppEntity entity) {
                // Only errors reach the user, as a toast; the success flag and messages are
                // ignored.
                AppActionHelper.handleAppAction(getContext(), entity, new AppActionHelper.Callback() {
                    @Override
                    public void onResult(boolean succeed) {

                    }

                    @Override
                    public void onError(String errorMsg) {
                        ToastUtil.show(getContext(), errorMsg);
                    }

                    @Override
                    public void onMessage(String message) {

                    }
                });
            }

            @Override
            public void onStatusClick(int pos, AppEntity entity) {
                // Rows without a valid app id do nothing on a status tap.
                if (AppIdUtil.isInvalid(entity.getAppId())) {
                    return;
                }

                // Open statuses 0, 2 and 3 all go to the generic app action. Status 1 opens the
                // access-control page when access control is on and its index URL is non-empty;
                // otherwise it opens the scope screen with the extra true flag.
                switch (entity.getOpenStatus()) {
                    case 0:
                    case 2:
                    case 3: {
                        AppActionHelper.handleAppAction(getContext(), entity, new AppActionHelper.Callback() {
                            @Override
                            public void onResult(boolean succeed) {

                            }

                            @Override
                            public void onError(String errorMsg) {
                                ToastUtil.show(getContext(), errorMsg);
                            }

                            @Override
                            public void onMessage(String message) {

                            }
                        });
                        break;
                    }
                    case 1: {
                        if (entity.getAccessControl() && !TextUtils.isEmpty(entity.getAccessControlIndexUrl())) {
                            AppAccessHelper.openAccessControlPage(getActivity(), entity);
                        } else {
                            AppModifyScopeActivity.start(getActivity(), entity.getAppId(), entity.getAppName(), true);
                        }
                        break;
                    }
                    default:
                        break;
                }
            }

            @Override
            public void onOpenClick(int pos, AppEntity entity) {
                com.galvonex.newappcenter.util.AppCenterHelper.openAppDefault(getActivity(), entity);
            }
        });
    }
    
    /**
     * 初始化搜索框
     */
    private void initSearchBar(View v) {
        searchBox = v.findViewById(R.id.app_center_searchbox);
        // The search box is shown only in search mode, but its listeners are wired in every mode.
        searchBox.setVisibility(showType == 2 ? View.VISIBLE : View.GONE);
        searchEdit = v.findViewById(R.id.txtSearchedit);
        searchEdit.setHint(ResourceUtils.getString(R.string.app_center_2));
        searchButton = v.findViewById(R.id.searchBtn);
        searchButton.setText(R.string.app_detail_8);
        searchButton.setVisibility(View.VISIBLE);
        clearButton = v.findViewById(R.id.search_header_clear);
        searchEdit.addTextChangedListener(new TextWatcher() {
            
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Reads the field itself rather than the callback's text. When the text becomes
                // empty, the clear button and the no-data view are both hidden, so a stale "no
                // results" notice disappears when the query is cleared.
                String searchInfo = searchEdit.getText().toString();
                if (searchInfo != null && searchInfo.length() > 0) {
                    clearButton.setVisibility(View.VISIBLE);
                } else {
                    clearButton.setVisibility(View.GONE);
                    noDataView.setVisibility(View.GONE);
                }
            }
            
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }
            
            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        
        searchEdit.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionID, KeyEvent event) {
                // Both the keyboard's search action and a hardware Enter key submit the trimmed
                // query. Soft keyboard actions can arrive with a null event, hence the null check.
                // Returning true consumes the action.
                if (actionID == EditorInfo.IME_ACTION_SEARCH
                                || (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {
                    presenter.search(searchEdit.getText().toString().trim(), mCategory);
                    return true;
                }
                
                return false;
            }
        });
        
        clearButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Setting the text to empty fires onTextChanged, which hides this button and the
                // no-data view.
                searchEdit.setText("");
            }
        });
        searchButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // This button does not use the typed text; it hands the activity to
                // AppCenterHelper.onSearchClick.
                AppCenterHelper.onSearchClick(mActivity);
            }
        });
    }
    
    @Override
    public void setFooterState(LoadingFooter.State status) {
        footer.setState(status);
    }
    
    /**
     * 设置item点击事件
     */
    private void setItemClickListener() {
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent,
                                    View view, int position, long id) {
                // List positions count header views, so the header count is subtracted to get the
                // adapter index. For example, in mode 1 with one header, tapping position 1 opens
                // adapter item 0. A null entity ends the handler without tracking.
                AppEntity appEntity = (AppEntity) adapter
                        .getItem(position - listView.getHeaderViewsCount());
                if (appEntity == null) {
                    return;
                }
                // The tracking label distinguishes app administrators from ordinary users.
                String adminLabel = "普通用户";
                if (UserPrefs.isAppAdmin()) {
                    adminLabel = "应用管理员";
                }
                TrackUtil.traceEvent("app_detail_open", adminLabel);
                
                AppDetailActivity.start(mActivity, appEntity, false);
            }
        });
    }
    
    /**
     * Sets the mode and category together; call it before the view is created so initCategoryKey
     * and initListView see them.
     */
    public void configure(final int type, final AppCategory appCategory) {
        showType = type;
        this.appCategory = appCategory;
    }
    
    public void handleResult(KDServiceBaseResult result) {

    }
    
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            default:
                break;
        }
    }
    
    @Override
    public void updateList(int type, List<AppEntity> appEntities) {
        // Type 1 replaces the adapter's list, as for a fresh first page; any other type appends.
        if (type == 1) {
            adapter.setApps(appEntities);
        } else {
            adapter.addApps(appEntities);
        }
    }
    
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The portal listener and the model callback are registered here and unregistered in
        // onDestroy, keeping the two registrations paired.
        EventBusHolder.getInstance().register(portalListener);
        model = new AppCenterModelOld();
        model.register(this);
    }
    
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fag_app_center, container, false);
        // The presenter exists only after this method runs, so the load calls in the lifecycle
        // callbacks, activity results and event handlers depend on the view having been created
        // first.
        initCategoryKey();
        initListView(v);
        setItemClickListener();
        presenter = new AppCenterPresenter();
        // Attaching the view lets the presenter call back into the IView methods; the show type is
        // passed on so it can tailor its requests.
        presenter.attachView(this);
        presenter.setShowType(showType);
        return v;
    }
    
    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBusHolder.getInstance().unregister(portalListener);
        model.unregister(this);
    }
    
    @Override
    public void onDetach() {
        super.onDetach();
        // Both checks guard against the view never having been created, in which case neither
        // object exists.
        if (presenter != null) {
            presenter.onDestroy();
        }
        if (bannerContainer != null) {
            bannerContainer.onDestroy();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Pause and resume are forwarded so the banner container can stop and restart its own work
        // along with the fragment.
        bannerContainer.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        bannerContainer.onResume();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Request code 101 triggers a reload of the current page and category; the result code and
        // data are not examined.
        if (requestCode == 101) {
            presenter.loadApps(appCategory, mCurrentPage, mCategory);
        }
        super.onActivityResult(requestCode, resultCode, data);
    }
    
    @Override
    public void showError(String error) {
        // Also dismisses the loading dialog shown while a delete is in progress.
        LoadingDialog.getInstance().dismiss();
        ToastUtil.show(getContext(), error);
    }
    
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        if (showType != 2) {
            presenter.loadApps(appCategory, mCurrentPage, mCategory);
        }
    }

    /**
     * Otto subscriber for portal changes. Event types 0 to 3 refresh the data: normal modes reload
     * the page, while search mode re-runs the current trimmed query.
     */
    private class PortalChangeListener {
        @Subscribe
        public void onPortalModelChange(final PortalChangeEvent event) {
            int type = event.getType();
            if (type == 0
                    || type == 1
                    || type == 2
                    || type == 3) {
                if (showType != 2) {
                    presenter.loadApps(appCategory, mCurrentPage, mCategory);
                } else {
                    presenter.search(searchEdit.getText().toString().trim(), mCategory);
                }
            }
        }
    }

    /**
     * Created with the fragment, so it already exists when onCreate registers it.
     */
    private PortalChangeListener portalListener = new PortalChangeListener();


    private void showDeleteDialog(final AppEntity entity) {
        // On confirm, the delete request goes to the model and a loading dialog appears.
        // onAppChanged dismisses that dialog when the model reports the change.
        new MyDialogBuilder().setTitle(getString(R.string.enterprise_is_delete, entity.getAppName()))
                .setMessage(String.format(AppContextProvider.getAppContext()
                        .getString(R.string.remove_app_warm))).setCancelable(true).setCanceledOnTouchOutside(true)
                .setNegativeText(AppContextProvider.getAppContext().getResources().getString(R.string.btn_dialog_cancel))
                .setPositiveText(AppContextProvider.getAppContext().getString(R.string.delete)).setPositiveListener(new MyDialogBase.OnButtonClickListener() {
            @Override
            public void onBtnClick(View btn) {
                model.deleteApp(entity.getAppId(), entity);
                LoadingDialog.getInstance().show(getActivity(), ResourceUtils.getString(R.string.app_center_1));
            }
        }).create(getActivity()).show();
    }

    @Override
    public void showBanners(List<CommonAd> commonAds) {
        // The divider is hidden first and shown again only for a null or empty list, so it is
        // visible exactly when there are no banners. It is null outside mode 1.
        if (null != dividerLine) {
            dividerLine.setVisibility(View.GONE);
        }
        if (null != bannerContainer) {
            bannerContainer.setBanners(commonAds);
        }
        if (commonAds == null || commonAds.isEmpty()) {
            if (dividerLine != null) {
                dividerLine.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public void onAppChanged(AppEntity entity) {
        // Posting the event notifies every bus subscriber, including this fragment's own portal
        // listener, which is registered while the fragment is alive.
        EventBusHolder.getInstance().post(new PortalChangeEvent(2));
        if (showType != 2) {
            presenter.loadApps(appCategory, mCurrentPage, mCategory);
        }

        LoadingDialog.getInstance().dismiss();
    }


    /**
     * The model's list and request callbacks are not used by this view.
     */
    @Override
    public void onMyAppsLoaded(List<AppEntity> appEntities) {}

    @Override
    public void onRecommendLoaded(List<AppEntity> appEntities) {}

    @Override
    public void onRequestStart(String ruquestId) {}

    @Override
    public void onRequestEnd(String ruquestId) {}

    @Override
    public void onBaseViewAttached(Object result) {
        // The result is cast to KDServiceBaseResult, so any other type passed here throws a
        // ClassCastException.
        handleResult((KDServiceBaseResult) result);
    }
}
