/*
 * Holds the five fields read from the login reply's data object; AccountManager joins them in this
 * order for the stored login record.
 */
package sdk.core.fcm.account.model;

/**
 * The logged-in account as the server returns it.
 */
public class UserInfo {
    public String userId;
    public String nick;
    public String token;
    public int type;
    public int age;

    public UserInfo(String userId, String nick, String token, int type, int age) {
        this.userId = userId;
        this.nick = nick;
        this.token = token;
        this.type = type;
        this.age = age;
    }
}
