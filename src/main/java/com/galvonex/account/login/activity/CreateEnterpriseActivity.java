package com.galvonex.account.login.activity;

import com.galvonex.common.ui.PlainInfoActivity;

/** Plain screen (not rebuilt here): creating a team; shows what it was opened with. */
public class CreateEnterpriseActivity extends PlainInfoActivity {
}
