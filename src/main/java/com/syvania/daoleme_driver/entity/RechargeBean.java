package com.syvania.daoleme_driver.entity;

/**
 * The bill made for a recharge; its id is then paid through Alipay or WeChat.
 */
public class RechargeBean {
    private BillInfoBean bill_info;

    public BillInfoBean getBill_info() {
        return bill_info;
    }

    public static class BillInfoBean {
        private String bill_id;

        public String getBill_id() {
            return bill_id;
        }
    }
}
