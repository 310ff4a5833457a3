package com.kdweibo.android.ui.activity;

import com.galvonex.framework.router.PlainRouteActivity;

/** Plain screen (not rebuilt here): shows what it was opened with. */
public class CompanyAuthenticationActivity extends PlainRouteActivity {
}
