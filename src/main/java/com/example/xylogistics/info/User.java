/*
 * Holds the user's name, type, session id, partner id, phone, verType, nick name, user id and icon
 * address as strings filled through setters. There are no getters, so the shown code never reads
 * the values back. Being Serializable, a whole User can be put into an intent or bundle as one
 * extra.
 */
package com.example.xylogistics.info;

import java.io.Serializable;

/** The logged-in user, as the login reply gives it. */
public class User implements Serializable {

    private String userName;
    private String userType;
    /**
     * Stored as plain text with the other fields; nothing here checks or clears it.
     */
    private String sessionId;
    private String partnerId;
    private String userPhoneNum;
    private String verType;
    private String nickName;
    private String userId;
    private String userIconAddress;

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public void setUserType(String userType) {
        this.userType = userType;
    }

    public void setSessionId(String sessionId) {
        this.sessionId = sessionId;
    }

    public void setPartnerId(String partnerId) {
        this.partnerId = partnerId;
    }

    public void setUserPhoneNum(String userPhoneNum) {
        this.userPhoneNum = userPhoneNum;
    }

    public void setVerType(String verType) {
        this.verType = verType;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setUserIconAddress(String userIconAddress) {
        this.userIconAddress = userIconAddress;
    }
}
