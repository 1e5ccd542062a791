package com.syvania.daoleme_driver.entity;

import java.util.List;

/**
 * Rewards earned through invites.
 */
public class InviteAwardBean {
    private List<ListBean> list;

    public List<ListBean> getList() {
        return list;
    }

    public static class ListBean {
        private String memo;
        /**
         * Kept as the text the server sent, so "5.00" stays "5.00".
         */
        private String change_amount;
        private String added_time;

        public String getMemo() {
            return memo;
        }

        public String getChange_amount() {
            return change_amount;
        }

        public String getAdded_time() {
            return added_time;
        }
    }
}
