package com.galvonex.contact.contactTab.ui;

import com.galvonex.framework.router.PlainRouteActivity;

/** Plain screen (not rebuilt here): the company contacts; shows what it was opened with. */
public class ContactV10Activity extends PlainRouteActivity {
}
