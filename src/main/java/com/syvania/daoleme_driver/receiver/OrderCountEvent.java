/*
 * Mutable pair of independent counts, real_count and book_count, both set in the constructor and
 * each replaceable through its own setter.
 */
package com.syvania.daoleme_driver.receiver;

public class OrderCountEvent {
    private int real_count;
    private int book_count;

    public OrderCountEvent(int real_count, int book_count) {
        this.real_count = real_count;
        this.book_count = book_count;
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
}
