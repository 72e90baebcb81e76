package com.norletor.gridpost.moudle;

/**
 * The account's bindings: data.mobile is the bound phone ("" for none).
 */
public class BindStatusModel extends  BaseModel {
    public static class DataBean {
        public String mobile;
    }
    public DataBean data;
}
