/*
 * Event object carrying one public id that defaults to an empty string.
 */
package com.cynelia.gsp.data;

// 事件
public class RefreshUIData {

    public String id = "";
}
