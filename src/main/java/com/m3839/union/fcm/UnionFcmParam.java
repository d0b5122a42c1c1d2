/*
 * Start-up settings for UnionFcmSDK.initSDK, which passes the game id and orientation to
 * SdkConfig.init and the game id to the login-switch fetch. Builder fills one shared instance and
 * build returns it, so setter calls after build change the param already handed out.
 */
package com.m3839.union.fcm;

/**
 * Start-up parameters: game id, contact shown in teen mode, orientation (1 portrait, 0 landscape)
 * and the guardian password (null when unset).
 */
public class UnionFcmParam {
    private String contact;
    private String gameId;
    /**
     * Left unset, it stays 0, the landscape value.
     */
    private int orientation;
    private String defaultPassword;

    public String getContact() {
        return contact;
    }

    public String getGameId() {
        return gameId;
    }

    public int getOrientation() {
        return orientation;
    }

    public String getDefaultPassword() {
        return defaultPassword;
    }

    public static class Builder {
        private final UnionFcmParam param = new UnionFcmParam();

        public Builder setContact(String contact) {
            param.contact = contact;
            return this;
        }

        public Builder setGameId(String gameId) {
            param.gameId = gameId;
            return this;
        }

        public Builder setOrientation(int orientation) {
            param.orientation = orientation;
            return this;
        }

        public UnionFcmParam build() {
            return param;
        }
    }
}
