/*
 * Adds a VipItem list whose fields are all strings; the inherited parcelling keeps only code and
 * message.
 */
package com.norletor.gridpost.moudle;

import java.util.List;

public class VipListModel extends BaseModel {
    public static class VipItem{
        public String price;
        public String title;
        public String subtitle;
        public String period;
    }
    public List<VipItem> items;

}
