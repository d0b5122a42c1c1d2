package com.m3839.union.fcm;

/**
 * Result of the start-up check: 100 logged in, 2005 leave the game, other codes are errors.
 */
public interface UnionFcmListener {
    /**
     * May be called with any code; only 100 means a user is signed in.
     */
    void onFcm(int code, String message);
}
