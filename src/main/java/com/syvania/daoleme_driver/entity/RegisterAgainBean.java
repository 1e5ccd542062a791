/*
 * Holds one JobInfoBean with a driver's registration details: personal name and identity number,
 * vehicle brand, colour, series and plate, an integer car type, a company name, and a set of
 * strings for photos and licence documents. Every field has a plain getter and setter with no
 * validation, so blank, null or malformed values pass through unchanged. The nested class is
 * static, so it can be created without an outer instance.
 */
package com.syvania.daoleme_driver.entity;

public class RegisterAgainBean {

    /**
     * Null until setJob_info is called, so reading it first requires a null check.
     */
    private JobInfoBean job_info;

    public JobInfoBean getJob_info() {
        return job_info;
    }

    public void setJob_info(JobInfoBean job_info) {
        this.job_info = job_info;
    }

    /**
     * The photo and licence fields only hold strings; nothing here checks that a value is present
     * or well formed.
     */
    public static class JobInfoBean {
        private String name;//真实姓名
        private String brand;//汽车品牌
        private String color;//车辆颜色
        private String series;//车辆型号
        private String car_photo;//车辆照片
        private String card_hand;//手持身份证照片
        private String car_number;//车牌号
        private String card_photo;//身份证正面存根照片
        private String run_license;//行驶证
        private String car_insurance;//车险照片
        private String driver_license;//司机驾照
        /**
         * The only non-String field; if never set it reads 0, which cannot be told apart from a
         * real type coded as 0.
         */
        private int require_car_type;//汽车类型
        private String citizen_id_number;//身份证号
        private String business_insurance;//营业执照
        private String card_negative_photo;//身份证反面照
        private String operating_license;//道路运输经营许可证照片
        private String taxi_service_card;//网约车服务证照片

        public String getOperating_license() {
            return operating_license;
        }

        public void setOperating_license(String operating_license) {
            this.operating_license = operating_license;
        }

        public String getTaxi_service_card() {
            return taxi_service_card;
        }

        public void setTaxi_service_card(String taxi_service_card) {
            this.taxi_service_card = taxi_service_card;
        }

        /**
         * Declared after some accessors; field order has no effect on behaviour in Java.
         */
        private String company_name;//所属公司名称


        public String getCompany_name() {
            return company_name;
        }

        public void setCompany_name(String company_name) {
            this.company_name = company_name;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getBrand() {
            return brand;
        }

        public void setBrand(String brand) {
            this.brand = brand;
        }

        public String getColor() {
            return color;
        }

        public void setColor(String color) {
            this.color = color;
        }

        public String getSeries() {
            return series;
        }

        public void setSeries(String series) {
            this.series = series;
        }

        public String getCar_photo() {
            return car_photo;
        }

        public void setCar_photo(String car_photo) {
            this.car_photo = car_photo;
        }

        public String getCard_hand() {
            return card_hand;
        }

        public void setCard_hand(String card_hand) {
            this.card_hand = card_hand;
        }

        public String getCar_number() {
            return car_number;
        }

        public void setCar_number(String car_number) {
            this.car_number = car_number;
        }

        public String getCard_photo() {
            return card_photo;
        }

        public void setCard_photo(String card_photo) {
            this.card_photo = card_photo;
        }

        public String getRun_license() {
            return run_license;
        }

        public void setRun_license(String run_license) {
            this.run_license = run_license;
        }

        public String getCar_insurance() {
            return car_insurance;
        }

        public void setCar_insurance(String car_insurance) {
            this.car_insurance = car_insurance;
        }

        public String getDriver_license() {
            return driver_license;
        }

        public void setDriver_license(String driver_license) {
            this.driver_license = driver_license;
        }

        public int getRequire_car_type() {
            return require_car_type;
        }

        public void setRequire_car_type(int require_car_type) {
            this.require_car_type = require_car_type;
        }

        public String getCitizen_id_number() {
            return citizen_id_number;
        }

        public void setCitizen_id_number(String citizen_id_number) {
            this.citizen_id_number = citizen_id_number;
        }

        public String getBusiness_insurance() {
            return business_insurance;
        }

        public void setBusiness_insurance(String business_insurance) {
            this.business_insurance = business_insurance;
        }

        public String getCard_negative_photo() {
            return card_negative_photo;
        }

        public void setCard_negative_photo(String card_negative_photo) {
            this.card_negative_photo = card_negative_photo;
        }
    }
}
