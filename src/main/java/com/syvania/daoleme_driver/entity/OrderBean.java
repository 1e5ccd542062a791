/*
 * Gson model of the driver's trips, split into three groups that carry different fields. History
 * rows have status and distance but no coordinates, and the running trip has progress flags and
 * both end points. Received reservations have the passenger phone and both end points. Field names
 * match the JSON keys directly, with no renaming annotations.
 */
package com.syvania.daoleme_driver.entity;

import java.util.List;

/**
 * Answer of my-trip: the trip history, the trip in progress (an empty trip_id means none) and the
 * received reservations. The key trip_list_receiveed is spelled as the server sends it.
 */
public class OrderBean {
    /**
     * This is null, not empty, when the reply lacks the key, since Gson leaves absent fields
     * unset.
     */
    private List<ListBean> list;
    private TripListProcessingBean trip_list_processing;
    /**
     * Renaming this field to the correct spelling would stop Gson from matching the key and leave
     * it null.
     */
    private List<TripListReceivedBean> trip_list_receiveed;

    public List<ListBean> getList() {
        return list;
    }

    public TripListProcessingBean getTrip_list_processing() {
        return trip_list_processing;
    }

    public List<TripListReceivedBean> getTrip_list_receiveed() {
        return trip_list_receiveed;
    }

    /**
     * One history row. It has no coordinates, so only its addresses can be shown.
     */
    public static class ListBean {
        private String trip_id;
        private String start_time;
        private String start_address;
        private String stop_address;
        /**
         * Kept as the text the server sent.
         */
        private String trip_fee;
        /**
         * Metres.
         */
        private double estimate_distance;
        /**
         * 0 real-time, 1 reservation.
         */
        private int require_depart_type;
        /**
         * 0 in progress, 1 cancelled, 2 complete.
         */
        private int trip_status;

        public String getTrip_id() {
            return trip_id;
        }

        public String getStart_time() {
            return start_time;
        }

        public String getStart_address() {
            return start_address;
        }

        public String getStop_address() {
            return stop_address;
        }

        public String getTrip_fee() {
            return trip_fee;
        }

        /**
         * The distance is in metres, e.g. 3500 for a 3.5 km trip, and Gson gives 0 when the key is
         * absent.
         */
        public double getEstimate_distance() {
            return estimate_distance;
        }

        public int getRequire_depart_type() {
            return require_depart_type;
        }

        /**
         * Any value outside 0, 1 and 2 is passed through unchanged, since nothing here checks it.
         */
        public int getTrip_status() {
            return trip_status;
        }
    }

    /**
     * Each progress flag is 1 once that step is reached.
     */
    public static class TripListProcessingBean {
        private String trip_id;
        private String start_address;
        private String stop_address;
        /**
         * A flag missing from the reply reads as 0, the same as a step not yet reached.
         */
        private int is_started;
        private int is_arrive_depart;
        private int is_pick_up;
        private int is_travel;
        /**
         * Absent coordinates read as 0.0, which is a real point, so callers cannot tell them from
         * a true position by value alone.
         */
        private double start_latitude;
        private double start_longitude;
        private double stop_latitude;
        private double stop_longitude;

        public String getTrip_id() {
            return trip_id;
        }

        public String getStart_address() {
            return start_address;
        }

        public String getStop_address() {
            return stop_address;
        }

        public int getIs_started() {
            return is_started;
        }

        public int getIs_arrive_depart() {
            return is_arrive_depart;
        }

        public int getIs_pick_up() {
            return is_pick_up;
        }

        public int getIs_travel() {
            return is_travel;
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
     * Unlike ListBean, this row carries no trip_status or distance, so it cannot report its own
     * state.
     */
    public static class TripListReceivedBean {
        private String trip_id;
        private String start_address;
        private String stop_address;
        /**
         * start_time is kept as the text sent, with no parsing here.
         */
        private String start_time;
        /**
         * Kept as the text the server sent.
         */
        private String trip_fee;
        /**
         * The phone number is plain text as sent, and nothing here formats or masks it.
         */
        private String user_phone;
        private double start_latitude;
        private double start_longitude;
        private double stop_latitude;
        private double stop_longitude;

        public String getTrip_id() {
            return trip_id;
        }

        public String getStart_address() {
            return start_address;
        }

        public String getStop_address() {
            return stop_address;
        }

        public String getStart_time() {
            return start_time;
        }

        public String getTrip_fee() {
            return trip_fee;
        }

        public String getUser_phone() {
            return user_phone;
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
}
