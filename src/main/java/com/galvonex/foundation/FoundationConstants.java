package com.galvonex.foundation;

public final class FoundationConstants {

    /** Mark that an open id may carry in chat links; it is stripped before the id is used. */
    public static final String ID_MARK = "@";

    private FoundationConstants() {
    }
}
