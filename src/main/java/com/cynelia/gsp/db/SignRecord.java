/*
 * Carries a single nullable Long id; the no-argument constructor leaves it null until setId is
 * called.
 */
package com.cynelia.gsp.db;

public class SignRecord {

    private Long id;

    public SignRecord(Long id) {
        this.id = id;
    }

    public SignRecord() {
    }

    public Long getId() {
        return this.id;
    }

    public void setId(Long id) {
        this.id = id;
    }

}
