/*
 * Holds only a nullable Long id, set through the constructor or setId and read back unchanged.
 */
package com.cynelia.gsp.db;

public class Pollutant {

    private Long id;

    public Pollutant(Long id) {
        this.id = id;
    }

    public Pollutant() {
    }

    public Long getId() {
        return this.id;
    }

    public void setId(Long id) {
        this.id = id;
    }

}
