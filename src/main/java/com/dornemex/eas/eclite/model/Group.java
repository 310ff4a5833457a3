package com.dornemex.eas.eclite.model;

import java.io.Serializable;

/**
 * A chat group of the signed-in user, as the server's group list gives it.
 */
public class Group implements Serializable {
    private static final long serialVersionUID = 1L;

    public String groupId;
    /** 1 a public group, 2 a team group. */
    public int groupType;
}
