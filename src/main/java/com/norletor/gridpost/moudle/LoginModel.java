package com.norletor.gridpost.moudle;

/**
 * A login reply (password login, quick login, third-party login): data holds the account the
 * server logged in. Not parcelled.
 */
public class LoginModel  extends BaseModel {
    public static class DataBean {
        public String token;
        public String member_id;
        public String username;
        public String avatar;
        public String mobile;
        public String email;
    }
    public DataBean data;
}
