/*
 * Holds a list of WithdrawList entries, each with an amount, a job id, a payment status string, an
 * integer job status and payment type, a status description and a last-modified time. Data only:
 * no method here interprets the codes or checks that the status fields agree.
 */
package com.syvania.daoleme_driver.entity;

import java.util.List;

public class WithdrawListBean {

    /**
     * Null until setWithdraw_list runs; the getter returns the stored list itself, not a copy.
     */
    private List<WithdrawList> withdraw_list;

    public List<WithdrawList> getWithdraw_list() {
        return withdraw_list;
    }

    public void setWithdraw_list(List<WithdrawList> withdraw_list) {
        this.withdraw_list = withdraw_list;
    }

    public static class WithdrawList {
        /**
         * A double, so a value such as 0.1 is stored only approximately; round before display.
         */
        private double money;


        private String job_id;
        /**
         * Payment status is text while job_status is an int, so each needs its own comparison
         * style.
         */
        private String pay_status;
        private String modified_time;//最后操作时间
        private int job_status;
        private int pay_type;
        /**
         * A ready-made description stored separately, so it can disagree with the numeric codes.
         */
        private String status_desc;

        public String getStatus_desc() {
            return status_desc;
        }

        public void setStatus_desc(String status_desc) {
            this.status_desc = status_desc;
        }

        public String getModified_time() {
            return modified_time;
        }

        public void setModified_time(String modified_time) {
            this.modified_time = modified_time;
        }

        public double getMoney() {
            return money;
        }

        public void setMoney(double money) {
            this.money = money;
        }

        public int getPay_type() {
            return pay_type;
        }

        public void setPay_type(int pay_type) {
            this.pay_type = pay_type;
        }

        public String getJob_id() {
            return job_id;
        }

        public void setJob_id(String job_id) {
            this.job_id = job_id;
        }

        public String getPay_status() {
            return pay_status;
        }

        public void setPay_status(String pay_status) {
            this.pay_status = pay_status;
        }

        public int getJob_status() {
            return job_status;
        }

        public void setJob_status(int job_status) {
            this.job_status = job_status;
        }
    }
}
