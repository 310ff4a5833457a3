package com.galvonex.search.home;

import com.galvonex.common.ui.PlainInfoActivity;

/** Plain screen (not rebuilt here): the main search; shows what it was opened with. */
public class SearchMainActivity extends PlainInfoActivity {
}
