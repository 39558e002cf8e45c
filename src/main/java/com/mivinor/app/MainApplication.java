/*
 * Publishes the running Application through a static getter once onCreate has run; until then the
 * getter returns null.
 */
package com.mivinor.app;

import android.app.Application;

public class MainApplication extends Application {

    private static MainApplication instance;

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
    }

    public static MainApplication getInstance() {
        return instance;
    }
}
