/*
 * Wraps one string value that is set once and only read.
 */
package com.cynelia.gsp.data;

public class TabValueData {

    public TabValueData(String value) {
        this.value = value;
    }

    private String value;

    public String getValue() {
        return value;
    }
}
