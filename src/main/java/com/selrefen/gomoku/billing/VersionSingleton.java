/*
 * Records which purchase identifiers the player owns as booleans in a private preferences file, so
 * ownership found once is still known on later starts. Callers get the shared object through
 * getInstance, write ownership with setSkuPossessed keyed by the identifier itself, and read it
 * back through the four checks, each false until its identifier has been stored as true.
 */
package com.selrefen.gomoku.billing;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * What the player has bought. Kept in SharedPreferences, so a purchase found once holds across starts.
 */
public class VersionSingleton {

    private static final String PREFS_NAME = "version";

    private static VersionSingleton instance;

    private final Context context;
    private final SharedPreferences prefs;

    private VersionSingleton(Context context) {
        this.context = context;
        prefs = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    public static synchronized VersionSingleton getInstance(Context context) {
        //one instance per application
        Context appContext = context.getApplicationContext();
        // Only the application context is kept, so a new object is made on first use or when a
        // different application context is passed.
        if (instance == null || instance.context != appContext) {
            instance = new VersionSingleton(appContext);
        }
        return instance;
    }

    public void setSkuPossessed(String sku, boolean possessed) {
        // commit writes synchronously, so the value is stored before the method returns.
        prefs.edit().putBoolean(sku, possessed).commit();
    }

    public boolean isAddsRemoveBought() {
        return prefs.getBoolean(BillingItems.SKU_ADDS_REMOVE, false);
    }

    public boolean isElektraBought() {
        return prefs.getBoolean(BillingItems.SKU_ELEKTRA, false);
    }

    public boolean isMartinaBought() {
        return prefs.getBoolean(BillingItems.SKU_MARTINA, false);
    }

    public boolean isFullApp() {
        return prefs.getBoolean(BillingItems.SKU_FULL_APP, false);
    }
}
