/*
 * Carries the driver profile from the my-center answer: the driver's name, avatar and grade, the
 * car's plate, model and colour, the balance with its description and minimum amount, and the
 * service hotline. Neither class has setters, so values come only from filling the private fields
 * when the answer is read.
 */
package com.syvania.daoleme_driver.entity;

/**
 * Answer of my-center; driver_info is null until set.
 */
public class PersonInfoBean {
    private DriverInfoBean driver_info;

    public DriverInfoBean getDriver_info() {
        return driver_info;
    }

    /**
     * Money values are in yuan.
     */
    public static class DriverInfoBean {
        private String name;
        private String driver_avatar;
        private int grade;
        private String car_number;
        private String car_models;
        private String car_color;
        /**
         * A double, so a yuan amount such as 0.1 is held inexactly; format it to two places before
         * showing it.
         */
        private double balance;
        private String balance_desc;
        private double minimum_amount;
        private String server_hotline;

        public String getName() {
            return name;
        }

        public String getDriver_avatar() {
            return driver_avatar;
        }

        public int getGrade() {
            return grade;
        }

        public String getCar_number() {
            return car_number;
        }

        public String getCar_models() {
            return car_models;
        }

        public String getCar_color() {
            return car_color;
        }

        public double getBalance() {
            return balance;
        }

        public String getBalance_desc() {
            return balance_desc;
        }

        public double getMinimum_amount() {
            return minimum_amount;
        }

        public String getServer_hotline() {
            return server_hotline;
        }
    }
}
