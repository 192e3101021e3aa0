// Stand-in for the Douyin ad SDK's reward-video listener (the interface DouyinAdvertInvokeUtils proxies by reflection).
package com.fendatro.third;

public interface DouyinAdvertListener {
    void onShowSuccess();

    void onVideoReward(boolean hasReward);

    void onShowError(int code, String msg);
}
