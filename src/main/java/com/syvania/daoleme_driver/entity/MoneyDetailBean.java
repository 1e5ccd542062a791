/*
 * Wraps a single UserJournalDetailBean that describes one balance change: the same id, user,
 * amount, remaining balance, memo and time fields as a MoneyAccountBean list entry, plus a
 * pay_type string. Both classes are plain data holders with getters and setters, and nothing here
 * validates or converts their values.
 */
package com.syvania.daoleme_driver.entity;

public class MoneyDetailBean {

    /**
     * Null until the setter runs, so callers must check before reading the nested fields.
     */
    private UserJournalDetailBean user_journal_detail;

    public UserJournalDetailBean getUser_journal_detail() {
        return user_journal_detail;
    }

    public void setUser_journal_detail(UserJournalDetailBean user_journal_detail) {
        this.user_journal_detail = user_journal_detail;
    }

    public static class UserJournalDetailBean {

        private String user_journal_id;
        private String user_id;
        /**
         * Unset double fields read as 0.0, which cannot be told apart from a real zero change.
         */
        private double change_amount;
        private double remain_amount;
        private String memo;
        private String added_time;
        /**
         * A String here, while WithdrawListBean.WithdrawList stores pay_type as an int, so the two
         * cannot be compared directly.
         */
        private String pay_type;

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

        public String getPay_type() {
            return pay_type;
        }

        public void setPay_type(String pay_type) {
            this.pay_type = pay_type;
        }
    }
}
