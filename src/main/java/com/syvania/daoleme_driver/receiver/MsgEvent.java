/*
 * Carries three int counts, given together at construction and changeable afterwards through
 * setters, with no range checks, so negative values pass through unchanged.
 */
package com.syvania.daoleme_driver.receiver;

public class MsgEvent {
    private int real_count;
    private int book_count;
    private int msg_count;

    /**
     * All three parameters are int, so passing them in the wrong order still compiles; callers
     * must pass the real, book, then message count.
     */
    public MsgEvent(int real_count, int book_count, int msg_count) {
        this.real_count = real_count;
        this.book_count = book_count;
        this.msg_count = msg_count;
    }

    public int getReal_count() {
        return real_count;
    }

    public void setReal_count(int real_count) {
        this.real_count = real_count;
    }

    public int getBook_count() {
        return book_count;
    }

    public void setBook_count(int book_count) {
        this.book_count = book_count;
    }

    public int getMsg_count() {
        return msg_count;
    }

    public void setMsg_count(int msg_count) {
        this.msg_count = msg_count;
    }
}
