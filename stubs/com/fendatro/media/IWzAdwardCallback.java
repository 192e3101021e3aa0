// Stand-in for the ad plugin's reward-video callback (the interface AdvertInvokeUtils proxies by reflection).
package com.fendatro.media;

public interface IWzAdwardCallback {
    void onShowSuccess();

    void onRreward(boolean hasReward);

    void onShowError(int code, String msg);
}
