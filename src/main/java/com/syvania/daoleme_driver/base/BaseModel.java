package com.syvania.daoleme_driver.base;

/**
 * Envelope of every JsonService answer except checkup-driver and img-upload:
 * {"status": 1, "msg": "...", "content": ...}. Filled by Gson.
 */
public class BaseModel<T> {

    /**
     * 1 成功，-1 登录过期（user_id/user_token 无效），其他为失败
     */
    private int status;
    private String msg;
    /**
     * Null when the request failed or the session expired.
     */
    private T content;

    public boolean isSuccess() {
        return status == 1;
    }

    public boolean isOverDue() {
        return status == -1;
    }

    public String getMsg() {
        return msg;
    }

    public T getContent() {
        return content;
    }
}
