package com.galvonex.appcenter.entity;

import java.io.Serializable;

/**
 * A category of the older app list; its id is the key the list is loaded with.
 */
public class AppCategory implements Serializable {
    public String categoryId;
    public String categoryName;

    public AppCategory(String categoryId, String categoryName) {
        this.categoryId = categoryId;
        this.categoryName = categoryName;
    }
}
