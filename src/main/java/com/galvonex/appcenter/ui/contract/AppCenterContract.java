package com.galvonex.appcenter.ui.contract;

import com.dornemex.eas.eclite.model.CommonAd;
import com.galvonex.room.appcenter.AppEntity;
import com.kdweibo.android.ui.view.LoadingFooter;

import java.util.List;

/**
 * What AppCenterPresenter tells the older app list.
 */
public interface AppCenterContract {

    interface IView {
        void setTotalCount(int totalCount);

        void setNoDataVisibility(int visibility);

        void setFooterState(LoadingFooter.State status);

        /** Type 1 replaces the list, any other type appends. */
        void updateList(int type, List<AppEntity> appEntities);

        void showError(String error);

        void showBanners(List<CommonAd> commonAds);

        void onBaseViewAttached(Object result);
    }
}
