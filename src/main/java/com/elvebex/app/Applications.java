package com.elvebex.app;

import android.app.Application;
import android.content.Context;

/** The application: a context for the parts that have no activity at hand. */
public class Applications extends Application {
    private static Applications instance;

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
    }

    public static Applications getInstance() {
        return instance;
    }

    public static Context getContext() {
        return instance;
    }
}
