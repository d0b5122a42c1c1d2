// Stand-in for the ad mediation SDK's reward, carrying the slot's reward name and amount.
package com.bytedance.msdk.api.reward;

public class RewardItem {

    public final String rewardName;
    public final int amount;

    public RewardItem(String rewardName, int amount) {
        this.rewardName = rewardName;
        this.amount = amount;
    }
}
