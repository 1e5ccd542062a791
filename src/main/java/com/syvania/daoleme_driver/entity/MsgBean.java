/*
 * Gson model of the message list. list keeps the rows in the server's order, each with an id, read
 * flag, title, summary and time, and the unread count is sent separately.
 */
package com.syvania.daoleme_driver.entity;

import java.util.List;

/**
 * The message list with the number of unread messages.
 */
public class MsgBean {
    /**
     * The unread count is read as sent, not counted from the status flags in list.
     */
    private int msg_unread_num;
    private List<ListBean> list;

    public int getMsg_unread_num() {
        return msg_unread_num;
    }

    public List<ListBean> getList() {
        return list;
    }

    public static class ListBean {
        private String msg_id;
        /**
         * 0 unread, 1 read.
         */
        private int status;
        private String title;
        private String desc;
        private String added_time;

        public String getMsg_id() {
            return msg_id;
        }

        public int getStatus() {
            return status;
        }

        public String getTitle() {
            return title;
        }

        public String getDesc() {
            return desc;
        }

        public String getAdded_time() {
            return added_time;
        }
    }
}
