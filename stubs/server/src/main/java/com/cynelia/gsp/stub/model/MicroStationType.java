/*
 * Stand-in backend server: a micro monitoring station type (text shown, value = station type code), loaded from
 * seed.json "microStationTypes".
 */
package com.cynelia.gsp.stub.model;

public final class MicroStationType {

    public String text;
    public String value;
}
