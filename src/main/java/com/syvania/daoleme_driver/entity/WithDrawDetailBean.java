/*
 * Holds one withdrawal record as read from the server: the amount, a status text, the time of the
 * last change and the payout channel, all read-only.
 */
package com.syvania.daoleme_driver.entity;

/**
 * One withdrawal; info is null until set.
 */
public class WithDrawDetailBean {
    private InfoBean info;

    public InfoBean getInfo() {
        return info;
    }

    public static class InfoBean {
        private double money;
        private String status_desc;
        private String modified_time;
        /**
         * "2" WeChat, otherwise bank card.
         */
        private String pay_type;

        public double getMoney() {
            return money;
        }

        public String getStatus_desc() {
            return status_desc;
        }

        public String getModified_time() {
            return modified_time;
        }

        /**
         * Returns the raw text, so a null or any value other than exactly "2" falls to the
         * bank-card case.
         */
        public String getPay_type() {
            return pay_type;
        }
    }
}
