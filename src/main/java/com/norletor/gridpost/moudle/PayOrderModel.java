package com.norletor.gridpost.moudle;

/**
 * Adds no fields beyond the BaseModel code and message.
 */
public class PayOrderModel extends BaseModel {
}
