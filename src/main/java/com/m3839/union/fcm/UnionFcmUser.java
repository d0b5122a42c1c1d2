/*
 * Account values handed to the game by UnionFcmSDK.getUser; every field is final and set once by
 * the constructor, so a changed account needs a new instance.
 */
package com.m3839.union.fcm;

/**
 * The signed-in account as the game sees it.
 */
public class UnionFcmUser {
    private final String userId;
    private final String nick;
    private final String accessToken;
    /**
     * Stored as given, with no check of its value here.
     */
    private final int type;
    private final int age;

    public UnionFcmUser(String userId, String nick, String accessToken, int type, int age) {
        this.userId = userId;
        this.nick = nick;
        this.accessToken = accessToken;
        this.type = type;
        this.age = age;
    }

    public String getUserId() {
        return userId;
    }

    public String getNick() {
        return nick;
    }

    public String getAccessToken() {
        return accessToken;
    }

    public int getType() {
        return type;
    }
}
