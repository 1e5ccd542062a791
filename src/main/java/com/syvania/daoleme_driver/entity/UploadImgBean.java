package com.syvania.daoleme_driver.entity;

/**
 * Answer of img-upload, sent without the status envelope. name is the stored image name.
 */
public class UploadImgBean {
    private boolean success;
    private String name;

    public boolean isSuccess() {
        return success;
    }

    public String getName() {
        return name;
    }
}
