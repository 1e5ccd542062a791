/*
 * Holds version-update details as plain mutable fields, each read and written only through a
 * matching getter and setter, with no checks or conversion in between.
 */
package com.syvania.daoleme_driver.entity;

public class VersionUpdateBean {
    private String apk_size;
    /**
     * Stays 0 until setIs_replace is called, since an int field has no unset state.
     */
    private int is_replace;
    private String apk_url;
    /**
     * Kept as a String, like apk_size, so any numeric comparison of versions or sizes must parse
     * it first; it stays null until set.
     */
    private String version_code;
    private String optimization;
    private String increase;

    public String getApk_size() {
        return apk_size;
    }

    public void setApk_size(String apk_size) {
        this.apk_size = apk_size;
    }

    public int getIs_replace() {
        return is_replace;
    }

    public void setIs_replace(int is_replace) {
        this.is_replace = is_replace;
    }

    public String getVersion_code() {
        return version_code;
    }

    public void setVersion_code(String version_code) {
        this.version_code = version_code;
    }

    public String getApk_url() {
        return apk_url;
    }

    public void setApk_url(String apk_url) {
        this.apk_url = apk_url;
    }

    public String getOptimization() {
        return optimization;
    }

    public void setOptimization(String optimization) {
        this.optimization = optimization;
    }

    public String getIncrease() {
        return increase;
    }

    public void setIncrease(String increase) {
        this.increase = increase;
    }
}
