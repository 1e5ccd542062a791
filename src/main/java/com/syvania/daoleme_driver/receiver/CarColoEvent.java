package com.syvania.daoleme_driver.receiver;

/**
 * Carries a picked car colour name. type tells the form that asked for it: 0 the car-hailing form,
 * 1 the taxi form.
 */
public class CarColoEvent {
    private int type;
    private String color;

    public CarColoEvent(int type, String color) {
        this.type = type;
        this.color = color;
    }

    public int getType() {
        return type;
    }

    public String getColor() {
        return color;
    }
}
