package com.selrefen.gomoku.billing;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.Purchase;
import com.google.android.gms.ads.AdView;
import com.selrefen.gomoku.Gomoku;
import com.selrefen.gomoku.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.List;

/** The menu's banner, the shop and the purchases found by Gomoku's purchase query. */
@RunWith(RobolectricTestRunner.class)
public class ShopTest {

    private final Application app = RuntimeEnvironment.getApplication();

    @After
    public void noPurchases() {
        BillingClient.setOwnedProducts();
        BillingClient.setPurchasesComplete(false);
    }

    /**
     * The banner counts as shown only when its container is visible and holds exactly one child,
     * an AdView.
     */
    private static boolean bannerShown(Activity menu) {
        LinearLayout ad = (LinearLayout) menu.findViewById(R.id.addLinearLayout);
        return menu.findViewById(R.id.addRelativeLayout).getVisibility() == View.VISIBLE
                && ad.getChildCount() == 1 && ad.getChildAt(0) instanceof AdView;
    }

    /**
     * Robolectric only records the started intent, so the test checks it targets ShoppingActivity
     * and then builds that activity from it.
     */
    private ShoppingActivity openShop(Gomoku menu) {
        menu.findViewById(R.id.buyPro).performClick();
        Intent intent = shadowOf(menu).getNextStartedActivity();
        assertEquals(ShoppingActivity.class.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(ShoppingActivity.class, intent).setup().get();
    }

    @Test
    public void bannerShownOnFreshInstallIsRemovedOncePurchaseIsFound() {
        ActivityController<Gomoku> controller = Robolectric.buildActivity(Gomoku.class).setup();
        Gomoku menu = controller.get();
        assertTrue(bannerShown(menu));

        BillingClient.setOwnedProducts(BillingItems.SKU_ADDS_REMOVE);
        controller.pause().resume();

        assertTrue(VersionSingleton.getInstance(app).isAddsRemoveBought());
        assertEquals(View.GONE, menu.findViewById(R.id.addRelativeLayout).getVisibility());
        assertEquals(0, ((LinearLayout) menu.findViewById(R.id.addLinearLayout)).getChildCount());

        // the shop lists removing ads as bought, the rest still for sale
        ShoppingActivity shop = openShop(menu);
        assertFalse(shop.findViewById(R.id.buyAddsRemove).isEnabled());
        assertTrue(shop.findViewById(R.id.buyElektra).isEnabled());

        // a purchase found once holds across starts
        BillingClient.setOwnedProducts();
        // Billing no longer reports the purchase, so a banner-free restart shows the purchase was
        // stored after it was first found.
        Gomoku restarted = Robolectric.buildActivity(Gomoku.class).setup().get();
        assertEquals(0, ((LinearLayout) restarted.findViewById(R.id.addLinearLayout)).getChildCount());
    }

    @Test
    public void closedBannerReturnsOnResumeAndNoBannerWhenOffline() {
        ActivityController<Gomoku> controller = Robolectric.buildActivity(Gomoku.class).setup();
        Gomoku menu = controller.get();
        menu.closeBanner(null);
        assertEquals(View.GONE, menu.findViewById(R.id.addRelativeLayout).getVisibility());
        // Closing the banner lasts only until the next resume.
        controller.pause().resume();
        assertTrue(bannerShown(menu));

        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active network the menu adds no AdView at all, rather than adding one and hiding
        // it.
        shadowOf(cm).setActiveNetworkInfo(null);
        Gomoku offline = Robolectric.buildActivity(Gomoku.class).setup().get();
        assertEquals(View.GONE, offline.findViewById(R.id.addRelativeLayout).getVisibility());
        assertEquals(0, ((LinearLayout) offline.findViewById(R.id.addLinearLayout)).getChildCount());
    }

    @Test
    public void shopListsTheProductsAndStaysUnpaidAfterBuyAttempt() {
        ShoppingActivity shop = openShop(Robolectric.buildActivity(Gomoku.class).setup().get());
        int[] products = {R.id.buyAddsRemove, R.id.buyElektra, R.id.buyMartina, R.id.buyFullApp};
        for (int id : products) {
            Button product = (Button) shop.findViewById(id);
            assertTrue(product.isEnabled());
            product.performClick();
        }

        VersionSingleton version = VersionSingleton.getInstance(app);
        assertFalse(version.isAddsRemoveBought() || version.isElektraBought()
                || version.isMartinaBought() || version.isFullApp());
        assertFalse(shop.isFinishing());
        assertNotEquals(Activity.RESULT_OK, shadowOf(shop).getResultCode());
        // A cancelled flow leaves the product's label unchanged.
        assertEquals(shop.getString(R.string.shop_elektra), ((Button) shop.findViewById(R.id.buyElektra)).getText().toString());
    }

    @Test
    public void completedPurchaseIsGrantedAndAcknowledged() {
        // Must come before the shop opens, so that the click completes the flow.
        BillingClient.setPurchasesComplete(true);
        ShoppingActivity shop = openShop(Robolectric.buildActivity(Gomoku.class).setup().get());
        shop.findViewById(R.id.buyElektra).performClick();

        assertTrue(VersionSingleton.getInstance(app).isElektraBought());
        assertEquals(Activity.RESULT_OK, shadowOf(shop).getResultCode());
        List<Purchase> found = new ArrayList<>();
        BillingClient.newBuilder(app).build().queryPurchasesAsync(null, (result, purchases) -> found.addAll(purchases));
        assertTrue(found.get(0).isAcknowledged());
    }
}
