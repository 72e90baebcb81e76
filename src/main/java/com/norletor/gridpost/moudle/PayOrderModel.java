package com.norletor.gridpost.moudle;

/**
 * The order the server created: its number and the attach value that, with it, signs the later
 * pay-status query (md5(orderNo + attach)).
 */
public class PayOrderModel extends BaseModel {

    public DataBean data;

    public static class DataBean {
        public String orderNo;
        public String attach;
    }
}
