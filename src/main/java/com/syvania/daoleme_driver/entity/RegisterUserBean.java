package com.syvania.daoleme_driver.entity;

/**
 * The new account's id and session token.
 */
public class RegisterUserBean {
    private String user_id;
    private String user_token;

    public String getUser_id() {
        return user_id;
    }

    public String getUser_token() {
        return user_token;
    }
}
