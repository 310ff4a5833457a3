package com.kdweibo.android.ui.activity;

import com.galvonex.common.ui.PlainInfoActivity;

/** Plain screen (not rebuilt here): shows what it was opened with. */
public class CompanyAuthenticationActivity extends PlainInfoActivity {
}
