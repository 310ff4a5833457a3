package com.galvonex.search.home;

import com.galvonex.framework.router.PlainRouteActivity;

/** Plain screen (not rebuilt here): the main search; shows what it was opened with. */
public class SearchMainActivity extends PlainRouteActivity {
}
