/*
 * Only title is mapped inside msg_detail, so Gson drops any other keys of that object.
 */
package com.syvania.daoleme_driver.entity;

/**
 * One message; msg_detail is null until set.
 */
public class MsgDetailBean {
    private MsgDetailInfoBean msg_detail;

    public MsgDetailInfoBean getMsg_detail() {
        return msg_detail;
    }

    public static class MsgDetailInfoBean {
        private String title;

        public String getTitle() {
            return title;
        }
    }
}
