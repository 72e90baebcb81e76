package com.norletor.gridpost.bean;

/**
 * One row of the Me page's function list: an icon and a title, both resource ids.
 */
public class AccountFunBean {
    private final int imageid;
    private final int titleid;

    /**
     * Both are resource ids, resolved by whoever shows the row.
     */
    public AccountFunBean(int imageid, int titleid) {
        this.imageid = imageid;
        this.titleid = titleid;
    }

    public int getImageid() {
        return imageid;
    }

    public int getTitleid() {
        return titleid;
    }
}
