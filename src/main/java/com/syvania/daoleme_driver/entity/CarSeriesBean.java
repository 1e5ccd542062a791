package com.syvania.daoleme_driver.entity;

import java.util.List;

/**
 * The series names of one brand.
 */
public class CarSeriesBean {
    private List<String> series;

    public List<String> getSeries() {
        return series;
    }
}
