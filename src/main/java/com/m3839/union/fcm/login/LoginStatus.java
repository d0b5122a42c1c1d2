/*
 * Login-switch data filled from the response's data block. The no-argument constructor leaves
 * status and validity at 0 and the strings null, which sends code 1000 down the non-status-1
 * branch.
 */
package com.m3839.union.fcm.login;

public class LoginStatus {
    public int status;
    public String content;
    public String contentNet;
    /**
     * LoginSwitchResultTask treats this as a number of days.
     */
    public int validity;

    public LoginStatus() {

    }

    public String getContentNet() {
        return contentNet;
    }

    public int getValidity() {
        return validity;
    }

    public LoginStatus(int status, String content, String contentNet, int validity) {
        this.status = status;
        this.content = content;
        this.contentNet = contentNet;
        this.validity = validity;
    }
}
