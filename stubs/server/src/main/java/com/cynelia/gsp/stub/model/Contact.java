/*
 * Stand-in backend server: a person of the address book without an app account, loaded from seed.json "contacts".
 */
package com.cynelia.gsp.stub.model;

public final class Contact {

    public long id;
    public String name;
    public String phone;
    public String department;
}
