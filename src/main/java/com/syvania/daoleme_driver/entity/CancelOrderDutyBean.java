package com.syvania.daoleme_driver.entity;

/**
 * Who bears a cancelled trip: flag 0 means the driver does, and money is then the penalty.
 */
public class CancelOrderDutyBean {
    private int flag;
    private double money;

    public int getFlag() {
        return flag;
    }

    public double getMoney() {
        return money;
    }
}
