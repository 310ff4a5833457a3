package com.dornemex.eas.eclite.model;

import org.json.JSONObject;

import java.io.Serializable;

/**
 * A person (or, from the group picker, a group: id = group id, name = group name) as the person
 * store and the server give it. Outer contacts' ids end with AppConfig.OUTER_ENDING.
 */
public class PersonDetail implements Serializable {
    private static final long serialVersionUID = 1L;

    public String id;
    public String wbUserId;
    public String oid;
    public String name;
    public String photoUrl;
    public String department;
    public String jobTitle;
    public String remark;

    public PersonDetail() {
    }

    /** The server's person JSON {id, wbUserId, oid, name, photoUrl, department, jobTitle, remark}. */
    public static PersonDetail fromJson(JSONObject o) {
        PersonDetail p = new PersonDetail();
        p.id = str(o, "id");
        p.wbUserId = str(o, "wbUserId");
        p.oid = str(o, "oid");
        p.name = str(o, "name");
        p.photoUrl = str(o, "photoUrl");
        p.department = str(o, "department");
        p.jobTitle = str(o, "jobTitle");
        p.remark = str(o, "remark");
        return p;
    }

    private static String str(JSONObject o, String key) {
        return o.isNull(key) ? null : o.optString(key);
    }
}
