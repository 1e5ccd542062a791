package com.syvania.daoleme_driver.entity;

import java.util.List;

/**
 * Brands and colours offered when a driver registers a car. Each colour is "<#hex> <label>".
 */
public class CarModelBean {
    private List<String> color;
    private List<ModelBean> model;

    public List<String> getColor() {
        return color;
    }

    public List<ModelBean> getModel() {
        return model;
    }

    /**
     * One brand; letter is the upper-case initial the brand list is indexed by.
     */
    public static class ModelBean {
        private String brand;
        private String letter;

        public String getBrand() {
            return brand;
        }

        public String getLetter() {
            return letter;
        }
    }
}
