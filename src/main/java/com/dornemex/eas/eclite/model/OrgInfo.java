package com.dornemex.eas.eclite.model;

import java.io.Serializable;

/**
 * A department chosen in DepartmentSelectActivity (result extra "department_names_list").
 */
public class OrgInfo implements Serializable {
    public String id;
    public String name;
}
