package com.norletor.gridpost.moudle;

import java.util.List;

/**
 * The user's paid VIP orders; data is not parcelled.
 */
public class PayLogModel extends BaseModel {
    /**
     * One paid order; every field is kept as the server's text, with no parsing.
     */
    public static class DataBean {
        public String title;
        public String validity;
        public String orderNo;
        public String orderTime;
        public String payTime;
        public String equityTime;
        public String type;
    }
    public List<DataBean> data;
}
