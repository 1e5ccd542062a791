/*
 * Gson model of one trip's detail reply, with the trip inside trip_detail. It holds the depart and
 * car types, the fee and two distances as numbers, both end points, the times as text and the
 * passenger phone. Unlike the models in OrderBean, the fee here is a double.
 */
package com.syvania.daoleme_driver.entity;

/**
 * One trip; trip_detail is null until set.
 */
public class OrderDetailBean {
    private TripDetailBean trip_detail;

    public TripDetailBean getTrip_detail() {
        return trip_detail;
    }

    /**
     * Times are "yyyy-MM-dd HH:mm:ss" text; stop_time is empty until the trip ends.
     */
    public static class TripDetailBean {
        /**
         * 0 real-time, 1 reservation.
         */
        private int require_depart_type;
        /**
         * 0 fixed price, 1 taximeter.
         */
        private int require_car_type;
        private String car_desc;
        /**
         * Because this is a double, 25.50 from the server prints as 25.5 with String.valueOf, so
         * callers format it if two decimals are wanted.
         */
        private double trip_fee;
        private String start_address;
        private String stop_address;
        /**
         * Metres from the driver to the start point.
         */
        private double distance;
        /**
         * Metres from the start point to the stop point.
         */
        private double estimate_distance;
        /**
         * Absent coordinates read as 0.0, which by value cannot be told apart from a real point.
         */
        private double start_latitude;
        private double start_longitude;
        private double stop_latitude;
        private double stop_longitude;
        private String start_time;
        private String stop_time;
        /**
         * 0 in progress, 1 cancelled, 2 complete.
         */
        private int trip_status;
        private String user_phone;

        public int getRequire_depart_type() {
            return require_depart_type;
        }

        /**
         * The value is read as sent, and no value outside 0 and 1 is rejected.
         */
        public int getRequire_car_type() {
            return require_car_type;
        }

        public String getCar_desc() {
            return car_desc;
        }

        public double getTrip_fee() {
            return trip_fee;
        }

        public String getStart_address() {
            return start_address;
        }

        public String getStop_address() {
            return stop_address;
        }

        /**
         * Both distances are in metres, so 1200 here means the start point is 1.2 km away.
         */
        public double getDistance() {
            return distance;
        }

        public double getEstimate_distance() {
            return estimate_distance;
        }

        public double getStart_latitude() {
            return start_latitude;
        }

        public double getStart_longitude() {
            return start_longitude;
        }

        public double getStop_latitude() {
            return stop_latitude;
        }

        public double getStop_longitude() {
            return stop_longitude;
        }

        public String getStart_time() {
            return start_time;
        }

        public String getStop_time() {
            return stop_time;
        }

        /**
         * Uses the same 0, 1 and 2 codes as OrderBean.ListBean.trip_status.
         */
        public int getTrip_status() {
            return trip_status;
        }

        public String getUser_phone() {
            return user_phone;
        }
    }
}
