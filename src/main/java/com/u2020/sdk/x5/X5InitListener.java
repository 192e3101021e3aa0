package com.u2020.sdk.x5;

public interface X5InitListener {

    public void onInitSuccess();

    public void onInitFail();

    public void onInitStart();

    public void onX5CoreInstalled();
}
