package com.syvania.daoleme_driver.receiver;

/**
 * Carries a picked car brand and series. type tells the form that asked for it: 0 the car-hailing
 * form, 1 the taxi form.
 */
public class CarSeriesEvent {
    private int type;
    private String carModel;
    private String carSeries;

    public CarSeriesEvent(int type, String carModel, String carSeries) {
        this.type = type;
        this.carModel = carModel;
        this.carSeries = carSeries;
    }

    public int getType() {
        return type;
    }

    public String getCarModel() {
        return carModel;
    }

    public String getCarSeries() {
        return carSeries;
    }
}
