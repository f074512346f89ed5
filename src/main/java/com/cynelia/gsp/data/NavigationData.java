/*
 * Holds one public id, which starts as an empty string rather than null.
 */
package com.cynelia.gsp.data;

public class NavigationData {
    public String id = "";
}
