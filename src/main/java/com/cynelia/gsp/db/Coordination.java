/*
 * Plain holder for one item's id, type, status, level, description, event time and update time,
 * all kept as strings.
 */
package com.cynelia.gsp.db;

public class Coordination {

    private String id;
    private String type;
    private String status;
    private String level;
    private String eventDescription;
    /**
     * eventTime and updateTime are unparsed strings, so ordering by them compares text, not time,
     * unless the caller parses them.
     */
    private String eventTime;
    private String updateTime;

    /**
     * All seven parameters are strings, so swapping two of them, such as eventTime and updateTime,
     * still compiles and stores the wrong values.
     */
    public Coordination(String id, String type, String status, String level, String eventDescription, String eventTime, String updateTime) {
        this.id = id;
        this.type = type;
        this.status = status;
        this.level = level;
        this.eventDescription = eventDescription;
        this.eventTime = eventTime;
        this.updateTime = updateTime;
    }

    /**
     * The empty constructor leaves every field null, so an instance can be filled through the
     * setters one field at a time.
     */
    public Coordination() {
    }

    public String getId() {
        return this.id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getType() {
        return this.type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getStatus() {
        return this.status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getLevel() {
        return this.level;
    }

    public void setLevel(String level) {
        this.level = level;
    }

    public String getEventDescription() {
        return this.eventDescription;
    }

    public void setEventDescription(String eventDescription) {
        this.eventDescription = eventDescription;
    }

    public String getEventTime() {
        return this.eventTime;
    }

    public void setEventTime(String eventTime) {
        this.eventTime = eventTime;
    }

    public String getUpdateTime() {
        return this.updateTime;
    }

    public void setUpdateTime(String updateTime) {
        this.updateTime = updateTime;
    }

}
