/*
 * Keeps the application context in a static field for code that has no Context, and onCreate sets
 * it.
 */
package com.selrefen.gomoku;

import android.app.Application;
import android.content.Context;

public class GomokuContext extends Application {

    public static Context context;

    @Override
    public void onCreate() {
        super.onCreate();
        context = getApplicationContext();
    }

    public static Context getContext() {
        return context;
    }
}
