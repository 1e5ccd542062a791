/*
 * Carries one user_token string with a plain getter and setter.
 */
package com.syvania.daoleme_driver.entity;

public class ForgetPwdBean {

    private String user_token;

    public String getUser_token() {
        return user_token;
    }

    public void setUser_token(String user_token) {
        this.user_token = user_token;
    }
}
