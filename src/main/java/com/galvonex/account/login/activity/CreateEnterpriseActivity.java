package com.galvonex.account.login.activity;

import com.galvonex.framework.router.PlainRouteActivity;

/** Plain screen (not rebuilt here): creating a team; shows what it was opened with. */
public class CreateEnterpriseActivity extends PlainRouteActivity {
}
