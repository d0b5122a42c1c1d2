// Stand-in for the ad mediation SDK's user segment (nothing in it is read back).
package com.bytedance.msdk.api.v2;

public class GMConfigUserInfoForSegment {

    public void setUserId(String userId) {
    }

    public void setGender(String gender) {
    }

    public void setChannel(String channel) {
    }

    public void setSubChannel(String subChannel) {
    }

    public void setAge(int age) {
    }

    public void setUserValueGroup(String userValueGroup) {
    }
}
