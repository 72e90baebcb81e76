/*
 * Adds nothing to BaseModel, so it holds only code and message.
 */
package com.norletor.gridpost.moudle;

public class BindPhoneModel  extends BaseModel {
}
