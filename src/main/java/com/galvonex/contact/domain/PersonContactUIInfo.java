/*
 * Serializable, so it can travel in an Intent. The picker reads from it which sections to show,
 * whether to offer select-all and how many people may be chosen. Every flag starts false.
 */
package com.galvonex.contact.domain;

import java.io.Serializable;

/**
 * What the person picker shows: which sections, whether select-all is offered, how many may be
 * chosen.
 */
public class PersonContactUIInfo implements Serializable {
    /**
     * Kept fixed, so serialized copies stay readable by this class.
     */
    private static final long serialVersionUID = 1L;

    private boolean showHeaderCompanyRoleTags;
    private boolean showOrganizationView;
    private boolean showGroupView;
    private boolean showExtraFriendView;
    private boolean filterEmptyHeaderView;
    public boolean showSelectAll;
    /**
     * Integer.MAX_VALUE means no practical limit on how many may be chosen unless a caller lowers
     * it.
     */
    public int maxSelect = Integer.MAX_VALUE;

    public void setShowHeaderCompanyRoleTags(boolean showHeaderCompanyRoleTags) {
        this.showHeaderCompanyRoleTags = showHeaderCompanyRoleTags;
    }

    public boolean isShowOrganizationView() {
        return showOrganizationView;
    }

    public void setShowOrganizationView(boolean showOrganizationView) {
        this.showOrganizationView = showOrganizationView;
    }

    public boolean isShowGroupView() {
        return showGroupView;
    }

    public void setShowGroupView(boolean showGroupView) {
        this.showGroupView = showGroupView;
    }

    public boolean isShowExtraFriendView() {
        return showExtraFriendView;
    }

    public void setShowExtraFriendView(boolean showExtraFriendView) {
        this.showExtraFriendView = showExtraFriendView;
    }

    public boolean isFilterEmptyHeaderView() {
        return filterEmptyHeaderView;
    }

    public void setFilterEmptyHeaderView(boolean filterEmptyHeaderView) {
        this.filterEmptyHeaderView = filterEmptyHeaderView;
    }
}
