package com.dornemex.eas.eclite.model;

/** The signed-in user. AccountConfig.signIn fills it when the app starts. */
public final class Me {

    private static final Me INSTANCE = new Me();

    /** Person id, e.g. "10001". */
    public String id;
    public String openId;
    /** The enterprise (company) id the user is signed in to. */
    public String open_eid;
    public String name;
    public String currentCompanyName;
    /** Company admin. */
    boolean admin;

    private Me() {
    }

    public static Me get() {
        return INSTANCE;
    }

    public boolean isAdmin() {
        return admin;
    }

    public void setAdmin(boolean admin) {
        this.admin = admin;
    }
}
