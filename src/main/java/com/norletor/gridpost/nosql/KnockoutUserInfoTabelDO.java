/*
 * Maps one user record to a DynamoDB table through DynamoDBMapper annotations on its getters: id
 * is the table's hash key and userId is the hash key of a secondary index. Besides identity and
 * invite counts, it holds a general vip flag, four plan flags, start and end times kept as
 * strings, a token and three primitive flags. The Boolean flag getters turn null into false, while
 * the public fields and toString keep the raw null. Instances are filled either by one of two
 * partial constructors or by the setters.
 */
package com.norletor.gridpost.nosql;

import com.amazonaws.mobileconnectors.dynamodbv2.dynamodbmapper.DynamoDBAttribute;
import com.amazonaws.mobileconnectors.dynamodbv2.dynamodbmapper.DynamoDBHashKey;
import com.amazonaws.mobileconnectors.dynamodbv2.dynamodbmapper.DynamoDBIndexHashKey;
import com.amazonaws.mobileconnectors.dynamodbv2.dynamodbmapper.DynamoDBTable;

/**
 * Names the table the mapper saves to and loads from; the name is used exactly as written.
 */
@DynamoDBTable(tableName = "knockoutandroid-mobilehub-417936383-KnockoutUserInfoTabel")
public final class KnockoutUserInfoTabelDO {

    /**
     * The fields are public, so code can read them directly, which skips the getters'
     * null-to-false handling of the Boolean flags.
     */
    public String _id;
    public String _inviteCode;
    /**
     * The counts are boxed Double values that stay null until set or loaded, so unboxing them
     * without a check throws NullPointerException.
     */
    public Double _invitePeoNum;
    public Double _useNum;
    public String _userId;
    public String _userIdType;
    public String _userName;
    public String _userPhone;
    public Boolean _vip;
    public Boolean _permanentVip;
    public Boolean _yearVip;
    public Boolean _quarterVip;
    public Boolean _monthVip;
    public String _vipEndTime;
    public String _vipStartTime;
    public String accessToken;
    /**
     * The primitive flags default to false, unlike the Boolean fields above, which start out null.
     */
    public boolean isAutoRenewal;
    public boolean isFreeTrial;
    public boolean isSubIsvalid;

    /**
     * The mapper needs this no-argument constructor to create an instance before it fills the
     * fields through the setters on load.
     */
    public KnockoutUserInfoTabelDO() {
    }

    /**
     * Fills the identity, count, vip and permanent-vip fields; the year, quarter and month flags,
     * both times and the token stay null.
     */
    public KnockoutUserInfoTabelDO(String _id, String _inviteCode, Double _invitePeoNum, Double _useNum, String _userId, String _userIdType, String _userName, String _userPhone, Boolean _vip, Boolean _permanentVip) {
        this._id = _id;
        this._inviteCode = _inviteCode;
        this._invitePeoNum = _invitePeoNum;
        this._useNum = _useNum;
        this._userId = _userId;
        this._userIdType = _userIdType;
        this._userName = _userName;
        this._userPhone = _userPhone;
        this._vip = _vip;
        this._permanentVip = _permanentVip;
    }

    /**
     * Fills only the plan flags and times; id stays null, so setId must be called before the
     * mapper can save the item, because id is the hash key.
     */
    public KnockoutUserInfoTabelDO(Boolean _permanentVip, Boolean _yearVip, Boolean _quarterVip, Boolean _monthVip, String _vipEndTime, String _vipStartTime) {
        this._permanentVip = _permanentVip;
        this._yearVip = _yearVip;
        this._quarterVip = _quarterVip;
        this._monthVip = _monthVip;
        this._vipEndTime = _vipEndTime;
        this._vipStartTime = _vipStartTime;
    }



    /**
     * id is both a mapped attribute and the table's hash key, so each item is stored and loaded by
     * it.
     */
    @DynamoDBAttribute(attributeName = "id")
    @DynamoDBHashKey(attributeName = "id")
    public String getId() {
        return _id;
    }

    @DynamoDBAttribute(attributeName = "invite_code")
    public String getInviteCode() {
        return _inviteCode;
    }


    @DynamoDBAttribute(attributeName = "invite_peo_num")
    public Double getInvitePeoNum() {
        return _invitePeoNum;
    }

    @DynamoDBAttribute(attributeName = "use_num")
    public Double getUseNum() {
        return _useNum;
    }

    /**
     * userId is also the hash key of the userId-index global secondary index, so a record can be
     * queried by userId without knowing its id.
     */
    @DynamoDBAttribute(attributeName = "userId")
    @DynamoDBIndexHashKey(globalSecondaryIndexName = "userId-index", attributeName = "userId")
    public String getUserId() {
        return _userId;
    }

    @DynamoDBAttribute(attributeName = "userIdType")
    public String getUserIdType() {
        return _userIdType;
    }

    @DynamoDBAttribute(attributeName = "user_name")
    public String getUserName() {
        return _userName;
    }

    @DynamoDBAttribute(attributeName = "user_phone")
    public String getUserPhone() {
        return _userPhone;
    }

    @DynamoDBAttribute(attributeName = "vip")
    public Boolean getVip() {
        // Null becomes false: an item loaded without a vip attribute leaves _vip null, so this
        // returns false, yet toString prints _vip=null.
        return _vip==null?false:_vip;
    }
    /**
     * Follows the same null-to-false rule as getVip, as does each plan flag getter below.
     */
    @DynamoDBAttribute(attributeName = "permanent_vip")
    public Boolean getPermanentVip() {
        return _permanentVip==null?false:_permanentVip;
    }
    @DynamoDBAttribute(attributeName = "year_vip")
    public Boolean getYearVip() {
        return _yearVip==null?false:_yearVip;
    }
    @DynamoDBAttribute(attributeName = "quarter_vip")
    public Boolean getQuarterVip() {
        return _quarterVip==null?false:_quarterVip;
    }
    @DynamoDBAttribute(attributeName = "month_vip")
    public Boolean getMonthVip() {
        return _monthVip==null?false:_monthVip;
    }
    /**
     * Both times are plain strings; nothing here parses them, checks their format or checks that
     * the start comes before the end.
     */
    @DynamoDBAttribute(attributeName = "vip_end_time")
    public String getVipEndTime() {
        return _vipEndTime;
    }

    public void setVipEndTime(String _vipEndTime) {
        this._vipEndTime = _vipEndTime;
    }

    @DynamoDBAttribute(attributeName = "vip_start_time")
    public String getVipStartTime() {
        return _vipStartTime;
    }

    public void setVipStartTime(String _vipStartTime) {
        this._vipStartTime = _vipStartTime;
    }

    /**
     * The setters store the value as given, null included, and the getters still return false for
     * null.
     */
    public void setPermanentVip(Boolean permanentVip) {
        _permanentVip = permanentVip;
    }
    public void setYearVip(Boolean _yearVip) {
        this._yearVip = _yearVip;
    }

    public void setQuarterVip(Boolean _quarterVip) {
        this._quarterVip = _quarterVip;
    }

    public void setMonthVip(Boolean _monthVip) {
        this._monthVip = _monthVip;
    }

    public void setId(final String _id) {
        this._id = _id;
    }

    public void setInviteCode(final String _inviteCode) {
        this._inviteCode = _inviteCode;
    }

    public void setInvitePeoNum(final Double _invitePeoNum) {
        this._invitePeoNum = _invitePeoNum;
    }

    public void setUseNum(final Double _useNum) {
        this._useNum = _useNum;
    }

    public void setUserId(final String _userId) {
        this._userId = _userId;
    }

    public void setUserIdType(final String _userIdType) {
        this._userIdType = _userIdType;
    }

    public void setUserName(final String _userName) {
        this._userName = _userName;
    }

    public void setUserPhone(final String _userPhone) {
        this._userPhone = _userPhone;
    }

    public void setVip(final Boolean _vip) {
        this._vip = _vip;
    }

    public void setAccessToken(String accessToken) {
        this.accessToken = accessToken;
    }

    public String getAccessToken() {
        return accessToken;
    }

    public boolean isAutoRenewal() {
        return isAutoRenewal;
    }

    public void setAutoRenewal(boolean autoRenewal) {
        isAutoRenewal = autoRenewal;
    }

    public boolean isFreeTrial() {
        return isFreeTrial;
    }

    public void setFreeTrial(boolean freeTrial) {
        isFreeTrial = freeTrial;
    }

    public boolean isSubIsvalid() {
        return isSubIsvalid;
    }

    public void setSubIsvalid(boolean subIsvalid) {
        isSubIsvalid = subIsvalid;
    }

    @Override
    public String toString() {
        // Lists every field except isAutoRenewal, isFreeTrial and isSubIsvalid, one per line, and
        // prints the raw field values, so an unset Boolean flag shows as null.
        return "KnockoutUserInfoTabelDO{" +
                "_id='" + _id + '\'' +
                ",\n _inviteCode='" + _inviteCode + '\'' +
                ",\n _invitePeoNum=" + _invitePeoNum +
                ",\n _useNum=" + _useNum +
                ",\n _userId='" + _userId + '\'' +
                ",\n _userIdType='" + _userIdType + '\'' +
                ",\n _userName='" + _userName + '\'' +
                ",\n _userPhone='" + _userPhone + '\'' +
                ",\n _vip=" + _vip +
                ",\n accessToken='" + accessToken + '\'' +
                ",\n _permanentVip=" + _permanentVip +
                ",\n _yearVip=" + _yearVip +
                ",\n _quarterVip=" + _quarterVip +
                ",\n _monthVip=" + _monthVip +
                ",\n _vipEndTime='" + _vipEndTime + '\'' +
                ",\n _vipStartTime='" + _vipStartTime + '\'' +
                '}';
    }
}
