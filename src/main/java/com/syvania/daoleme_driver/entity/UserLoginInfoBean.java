package com.syvania.daoleme_driver.entity;

/**
 * The logged-in driver. phone and password are not sent back and are set by the caller before
 * saving. driver_status: -1 not registered, 0 under review, 1 review failed, 2 approved.
 */
public class UserLoginInfoBean {
    private String user_id;
    private String user_token;
    private String phone;
    private String password;
    private int driver_status;

    public String getUser_id() {
        return user_id;
    }

    public void setUser_id(String user_id) {
        this.user_id = user_id;
    }

    public String getUser_token() {
        return user_token;
    }

    public void setUser_token(String user_token) {
        this.user_token = user_token;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public int getDriver_status() {
        return driver_status;
    }
}
