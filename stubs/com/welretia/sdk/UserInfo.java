// Stand-in for the host game SDK's logged-in user.
package com.welretia.sdk;

public class UserInfo {

    private final String uid;
    private final String nick;
    private final String token;

    public UserInfo(String uid, String nick, String token) {
        this.uid = uid;
        this.nick = nick;
        this.token = token;
    }

    public String getUid() {
        return uid;
    }

    public String getNick() {
        return nick;
    }

    public String getToken() {
        return token;
    }
}
