package com.u2020.sdk.x5;

import android.content.Context;

public class X5Manager {
    private static X5Manager instance = null;


    public static X5Manager getDefault() {
        if (instance == null) {
            synchronized (X5Manager.class) {
                instance = new X5Manager();
            }
        }

        return instance;
    }


    public X5InitBuilder createBuilder(Context context) {
        return new X5InitBuilder(context);
    }
}
