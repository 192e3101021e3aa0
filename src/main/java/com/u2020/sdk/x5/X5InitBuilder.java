package com.u2020.sdk.x5;

import android.content.Context;

public class X5InitBuilder {
    public Context context;
    public long initTimeout;

    public X5InitBuilder(Context context) {
        this.context = context;
        this.initTimeout = 3 * 1000;
    }

    public X5Init build() {
        return new X5Init(this);
    }

    public X5InitBuilder setInitTimeout(long initTimeout) {
        this.initTimeout = initTimeout;
        return this;
    }
}
