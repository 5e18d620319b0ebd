package adds;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

/**
 * Shows the banner ad in the banner area (adRelativeLayout with the close button, adLinearLayout holding the ad).
 */
public class BannerControl {

    private final RelativeLayout adRelativeLayout;
    private final LinearLayout adLinearLayout;
    private final AdView adView;
    private final Context context;
    private final boolean closeable;

    public BannerControl(RelativeLayout adRelativeLayout, LinearLayout adLinearLayout, AdView adView, Context context, boolean closeable) {
        this.adRelativeLayout = adRelativeLayout;
        this.adLinearLayout = adLinearLayout;
        this.adView = adView;
        this.context = context;
        this.closeable = closeable;
    }

    public void showBanner() {
        if (!AddsControl.isOnline(context)) {
            adRelativeLayout.setVisibility(View.GONE);
            return;
        }
        if (adView.getParent() == null) {
            adLinearLayout.addView(adView);
        }
        adRelativeLayout.setVisibility(View.VISIBLE);
        adView.loadAd(new AdRequest.Builder().build());
    }

    /**
     * Hides the banner until it is shown again.
     */
    public void closeBanner() {
        if (closeable) {
            adRelativeLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Takes the banner away for good (the ads have been removed).
     */
    public void removeBanner() {
        adLinearLayout.removeView(adView);
        adView.destroy();
        adRelativeLayout.setVisibility(View.GONE);
    }
}
