// Stand-in for the Google Mobile Ads SDK (not the real one): only the members this project calls; it shows no ads.
package com.google.android.gms.ads;

public final class AdSize {

    public static final AdSize BANNER = new AdSize();

    private AdSize() {
    }
}
