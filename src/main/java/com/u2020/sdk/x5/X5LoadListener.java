package com.u2020.sdk.x5;

public interface X5LoadListener {
    void onLoadFinish();
}
