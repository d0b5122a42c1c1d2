// Stand-in for the ad mediation SDK's error report (the stand-in ads never fail).
package com.bytedance.msdk.api;

public class AdError {

    public int code;
    public String message;
}
