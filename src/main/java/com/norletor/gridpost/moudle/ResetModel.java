package com.norletor.gridpost.moudle;

/**
 * A profile change reply: data holds the profile after the change (the new avatar's address).
 */
public class ResetModel extends  BaseModel{
    public LoginModel.DataBean data;
}
