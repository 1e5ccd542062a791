package com.syvania.daoleme_driver.entity;

import java.util.List;

/**
 * Answer of trip-list: trips waiting for a driver, their counts, a trip dispatched to this driver
 * (send_trip, trip_id "0" or empty when none), the seconds online and the polling interval in
 * seconds.
 */
public class RealOrdersBean {
    private List<TripRealListWaitedBean> trip_real_list_waited;
    private List<TripReservationListWaited> trip_reservation_list_waited;
    private int trip_real_list_waited_num;
    private int trip_reservation_list_waited_num;
    private SendTripBean send_trip;
    private int online_seconds;
    private int intervals;

    public List<TripRealListWaitedBean> getTrip_real_list_waited() {
        return trip_real_list_waited;
    }

    public List<TripReservationListWaited> getTrip_reservation_list_waited() {
        return trip_reservation_list_waited;
    }

    public int getTrip_real_list_waited_num() {
        return trip_real_list_waited_num;
    }

    public int getTrip_reservation_list_waited_num() {
        return trip_reservation_list_waited_num;
    }

    public SendTripBean getSend_trip() {
        return send_trip;
    }

    public int getOnline_seconds() {
        return online_seconds;
    }

    public int getIntervals() {
        return intervals;
    }

    public static class TripRealListWaitedBean {
        private String trip_id;
        /**
         * Metres from the driver to the start point.
         */
        private double distance;
        private String start_address;
        private String stop_address;
        private double start_latitude;
        private double start_longitude;
        private double stop_latitude;
        private double stop_longitude;

        public String getTrip_id() {
            return trip_id;
        }

        public double getDistance() {
            return distance;
        }

        public String getStart_address() {
            return start_address;
        }

        public String getStop_address() {
            return stop_address;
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
    }

    /**
     * A waiting reservation: the fields of a real-time trip plus its time and fee.
     */
    public static class TripReservationListWaited extends TripRealListWaitedBean {
        private String start_time;
        /**
         * Kept as the text the server sent.
         */
        private String trip_fee;

        public String getStart_time() {
            return start_time;
        }

        public String getTrip_fee() {
            return trip_fee;
        }
    }

    public static class SendTripBean {
        private String trip_id;

        public String getTrip_id() {
            return trip_id;
        }
    }
}
