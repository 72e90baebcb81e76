package com.norletor.gridpost.moudle;

/**
 * Adds no fields; its parcel form is the BaseModel code and message.
 */
public class BindStatusModel extends  BaseModel {
}
