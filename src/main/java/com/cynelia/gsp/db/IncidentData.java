/*
 * Plain mutable holder for one incident record: id, type, state, time, location, descrpition and
 * portPerson, each with a getter and setter. Nothing is checked or derived, so every value comes
 * back exactly as it was set.
 */
package com.cynelia.gsp.db;

public class IncidentData {

    private Long id;
    private String type;
    private String state;
    private Long time;
    private String location;
    private String descrpition;
    private String portPerson;

    /**
     * Arguments follow the field order, so the Longs sit first and fourth, and the five String
     * arguments can be swapped without any compile error.
     */
    public IncidentData(Long id, String type, String state, Long time, String location, String descrpition, String portPerson) {
        this.id = id;
        this.type = type;
        this.state = state;
        this.time = time;
        this.location = location;
        this.descrpition = descrpition;
        this.portPerson = portPerson;
    }

    /**
     * Leaves every field null, including id, until the setters fill it in.
     */
    public IncidentData() {
    }

    public Long getId() {
        return this.id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getType() {
        return this.type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getState() {
        return this.state;
    }

    public void setState(String state) {
        this.state = state;
    }

    public Long getTime() {
        return this.time;
    }

    public void setTime(Long time) {
        this.time = time;
    }

    public String getLocation() {
        return this.location;
    }

    public void setLocation(String location) {
        this.location = location;
    }

    public String getDescrpition() {
        return this.descrpition;
    }

    public void setDescrpition(String descrpition) {
        this.descrpition = descrpition;
    }

    public String getPortPerson() {
        return this.portPerson;
    }

    public void setPortPerson(String portPerson) {
        this.portPerson = portPerson;
    }

}
