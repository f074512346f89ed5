/*
 * Plain mutable holder for one user: id, account, password, roleName, department, phone and name,
 * each with a getter and setter that store and return the value unchanged. No field is validated,
 * trimmed or derived from another.
 */
package com.cynelia.gsp.db;

public class UserData {

    private Long id;
    private String account;
    private String password;
    private String roleName;
    private String department;
    private String phone;
    private String name;

    /**
     * Arguments follow the field order; apart from the leading Long id all six are Strings, so
     * passing them in the wrong order still compiles.
     */
    public UserData(Long id, String account, String password, String roleName, String department, String phone, String name) {
        this.id = id;
        this.account = account;
        this.password = password;
        this.roleName = roleName;
        this.department = department;
        this.phone = phone;
        this.name = name;
    }

    /**
     * Leaves every field null, including id, until the setters run.
     */
    public UserData() {
    }

    public Long getId() {
        return this.id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getAccount() {
        return this.account;
    }

    public void setAccount(String account) {
        this.account = account;
    }

    public String getPassword() {
        return this.password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public String getRoleName() {
        return this.roleName;
    }

    public void setRoleName(String roleName) {
        this.roleName = roleName;
    }

    public String getDepartment() {
        return this.department;
    }

    public void setDepartment(String department) {
        this.department = department;
    }

    public String getPhone() {
        return this.phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getName() {
        return this.name;
    }

    public void setName(String name) {
        this.name = name;
    }

}
