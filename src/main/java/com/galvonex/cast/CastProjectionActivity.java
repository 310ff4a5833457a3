package com.galvonex.cast;

import com.galvonex.common.ui.PlainInfoActivity;

/** Plain screen (no cast engine here): the projection; shows what it was opened with. */
public class CastProjectionActivity extends PlainInfoActivity {
}
