package com.galvonex.contact.contactTab.ui;

import com.galvonex.common.ui.PlainInfoActivity;

/** Plain screen (not rebuilt here): the company contacts; shows what it was opened with. */
public class ContactV10Activity extends PlainInfoActivity {
}
