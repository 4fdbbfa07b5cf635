/*
 * Sent as the body of every account call, with phone and passwordcode as the key names; the empty
 * constructor lets it be built by reflection, and the setters let a form fill it.
 */
package com.fenritec.school.fragment.account;

/**
 * An account of the app server: the phone number and its password.
 */
public class LuDesignUser {
    private String phone;
    private String passwordcode;

    public LuDesignUser() {
    }

    public LuDesignUser(String phone, String passwordcode) {
        this.phone = phone;
        this.passwordcode = passwordcode;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getPasswordcode() {
        return passwordcode;
    }

    public void setPasswordcode(String passwordcode) {
        this.passwordcode = passwordcode;
    }
}
