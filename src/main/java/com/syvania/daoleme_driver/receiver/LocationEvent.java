package com.syvania.daoleme_driver.receiver;

/**
 * One location fix. code 0 means latitude and longitude hold a valid fix, 1 means the fix was
 * invalid and the coordinates stay 0.
 */
public class LocationEvent {
    private int code;
    private double latitude;
    private double longitude;

    public void setCode(int code) {
        this.code = code;
    }

    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }

    @Override
    public String toString() {
        return "LocationEvent{" +
                "code=" + code +
                ", latitude=" + latitude +
                ", longitude=" + longitude +
                '}';
    }
}
