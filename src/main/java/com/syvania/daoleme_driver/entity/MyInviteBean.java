/*
 * Gson model of the invite list, where each row keeps phone, nickname and time as text.
 */
package com.syvania.daoleme_driver.entity;

import java.util.List;

/**
 * The people a driver invited and how many there are.
 */
public class MyInviteBean {
    /**
     * total is read as sent, not computed from list, so it is still available when list is null.
     */
    private int total;
    private List<ListBean> list;

    public int getTotal() {
        return total;
    }

    public List<ListBean> getList() {
        return list;
    }

    public static class ListBean {
        private String phone;
        private String nickname;
        private String added_time;

        public String getPhone() {
            return phone;
        }

        public String getNickname() {
            return nickname;
        }

        public String getAdded_time() {
            return added_time;
        }
    }
}
