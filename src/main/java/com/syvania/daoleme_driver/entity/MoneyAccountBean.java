/*
 * Holds a list of ListBean entries, each describing one balance change by a user: its id, the
 * changed amount, the balance left afterwards, a memo and when it was added. Data only; nothing
 * here computes or checks the values.
 */
package com.syvania.daoleme_driver.entity;

import java.util.List;

public class MoneyAccountBean {

    /**
     * Stays null until setList is called; the getter returns the same list object, so callers
     * changing it change this bean.
     */
    private List<ListBean> list;

    public List<ListBean> getList() {
        return list;
    }

    public void setList(List<ListBean> list) {
        this.list = list;
    }

    public static class ListBean {

        private String user_journal_id;
        private String user_id;
        /**
         * Amounts are binary doubles, so summing entries can drift, for example 0.1 + 0.2 gives
         * 0.30000000000000004; round before display or comparison.
         */
        private double change_amount;
        /**
         * Nothing ties remain_amount to change_amount; each value is stored as given.
         */
        private double remain_amount;
        private String memo;
        /**
         * Kept as a raw string with no date parsing or format check.
         */
        private String added_time;

        public String getUser_journal_id() {
            return user_journal_id;
        }

        public void setUser_journal_id(String user_journal_id) {
            this.user_journal_id = user_journal_id;
        }

        public String getUser_id() {
            return user_id;
        }

        public void setUser_id(String user_id) {
            this.user_id = user_id;
        }

        public double getChange_amount() {
            return change_amount;
        }

        public void setChange_amount(double change_amount) {
            this.change_amount = change_amount;
        }

        public double getRemain_amount() {
            return remain_amount;
        }

        public void setRemain_amount(double remain_amount) {
            this.remain_amount = remain_amount;
        }

        public String getMemo() {
            return memo;
        }

        public void setMemo(String memo) {
            this.memo = memo;
        }

        public String getAdded_time() {
            return added_time;
        }

        public void setAdded_time(String added_time) {
            this.added_time = added_time;
        }
    }
}
