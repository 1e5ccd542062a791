package com.syvania.daoleme_driver.entity;

/**
 * Answer of checkup-driver, sent without the status envelope. name is the new version name.
 */
public class CheckUpBean {
    private boolean has_new;
    private String name;
    private String url;
    private String descr;
    private boolean force_update;

    public boolean isHas_new() {
        return has_new;
    }

    public String getName() {
        return name;
    }

    public String getUrl() {
        return url;
    }

    public String getDescr() {
        return descr;
    }

    public boolean isForce_update() {
        return force_update;
    }
}
