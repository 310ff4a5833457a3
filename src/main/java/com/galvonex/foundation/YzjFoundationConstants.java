package com.galvonex.foundation;

public final class YzjFoundationConstants {

    /** Suffix of an outer (external) contact's person id, e.g. "30001_ext". */
    public static final String OUTER_ENDING = "_ext";

    private YzjFoundationConstants() {
    }
}
