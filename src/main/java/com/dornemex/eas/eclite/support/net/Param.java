/*
 * Holds one immutable key/value pair. Builder collects pairs in order for getParams or
 * getHeaderParams, as in Param.of("key", value).toArray().
 */
package com.dornemex.eas.eclite.support.net;

import java.util.ArrayList;
import java.util.List;

/**
 * One key/value pair of a request's form fields or headers.
 */
public class Param {

    private final String key;
    private final String value;

    public Param(String key, String value) {
        this.key = key;
        this.value = value;
    }

    public String getKey() {
        return key;
    }

    public String getValue() {
        return value;
    }

    /**
     * Starts a builder holding one pair; chain add for more.
     */
    public static Builder of(String key, String value) {
        return new Builder().add(key, value);
    }

    public static class Builder {
        private final List<Param> params = new ArrayList<>();

        public Builder add(String key, String value) {
            params.add(new Param(key, value));
            return this;
        }

        /**
         * Returns a new array in the order added; duplicate keys are kept.
         */
        public Param[] toArray() {
            return params.toArray(new Param[0]);
        }
    }
}
