/*
 * Mutable holder for one message count, set through the constructor and replaceable through its
 * setter.
 */
package com.syvania.daoleme_driver.receiver;

public class MsgCountEvent {
    private int msg_count;

    public MsgCountEvent(int msg_count) {
        this.msg_count = msg_count;
    }

    public int getMsg_count() {
        return msg_count;
    }

    public void setMsg_count(int msg_count) {
        this.msg_count = msg_count;
    }
}
