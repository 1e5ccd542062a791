/*
 * Gson model of the driver course list. getList returns the article rows, each with an id, title
 * and short description, and list is null when the reply lacks that key.
 */
package com.syvania.daoleme_driver.entity;

import java.util.List;

/**
 * The driver course articles; msg_id picks the page to open.
 */
public class DriverClassBean {
    private List<ListBean> list;

    public List<ListBean> getList() {
        return list;
    }

    public static class ListBean {
        private String msg_id;
        private String title;
        private String desc;

        public String getMsg_id() {
            return msg_id;
        }

        public String getTitle() {
            return title;
        }

        public String getDesc() {
            return desc;
        }
    }
}
