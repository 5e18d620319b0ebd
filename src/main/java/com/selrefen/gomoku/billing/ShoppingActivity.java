/*
 * Runs the in-app shop over Google Play Billing. onCreate marks the products already owned
 * according to VersionSingleton, then connects the BillingClient, and only after a successful
 * setup queries the product details into skuDetails. The buy buttons look up those details and
 * launch the purchase flow. Results come back to onPurchasesFinished, which acknowledges new
 * purchases, records owned products in VersionSingleton and finishes with RESULT_OK. The
 * connection is closed in onDestroy.
 */
package com.selrefen.gomoku.billing;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;

import com.android.billingclient.api.AcknowledgePurchaseParams;
import com.android.billingclient.api.AcknowledgePurchaseResponseListener;
import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.android.billingclient.api.SkuDetails;
import com.android.billingclient.api.SkuDetailsParams;
import com.android.billingclient.api.SkuDetailsResponseListener;
import com.selrefen.gomoku.R;
import com.selrefen.utils.MyFonts;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Lists the products with their state and buys them. A completed purchase finishes the activity with RESULT_OK.
 */
public class ShoppingActivity extends Activity {

    private BillingClient billingClient;
    /**
     * Filled asynchronously by querySkuDetails and keyed by sku; until that answer arrives, or if
     * it fails, buy finds nothing and shows the failure toast.
     */
    private final Map<String, SkuDetails> skuDetails = new HashMap<String, SkuDetails>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_shopping);

        MyFonts.setTypeface(findViewById(R.id.shopTitle), MyFonts.DOSIS_BOLD, this);
        // Owned products are disabled before billing connects, so they cannot be bought again from
        // this screen.
        VersionSingleton version = VersionSingleton.getInstance(getApplicationContext());
        renderProduct(R.id.buyAddsRemove, version.isAddsRemoveBought());
        renderProduct(R.id.buyElektra, version.isElektraBought());
        renderProduct(R.id.buyMartina, version.isMartinaBought());
        renderProduct(R.id.buyFullApp, version.isFullApp());

        // The listener passes every purchase update to onPurchasesFinished; pending purchases are
        // allowed, and onPurchasesFinished skips them until their state is PURCHASED.
        billingClient = BillingClient.newBuilder(getApplicationContext())
                .setListener(new PurchasesUpdatedListener() {
                    @Override
                    public void onPurchasesUpdated(BillingResult billingResult, List<Purchase> purchases) {
                        onPurchasesFinished(billingResult, purchases);
                    }
                })
                .enablePendingPurchases()
                .build();

        // The connection is asynchronous; querySkuDetails runs only from the setup callback after
        // an OK response, because the query needs a ready client.
        billingClient.startConnection(new BillingClientStateListener() {
            @Override
            public void onBillingServiceDisconnected() {
                // A lost connection is only logged; nothing here reconnects.
                Log.d("billing", "onBillingServiceDisconnected!!!");
            }

            @Override
            public void onBillingSetupFinished(BillingResult result) {
                if (result.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                    querySkuDetails();
                } else {
                    Log.d("billing", "Problem setting up In-app Billing: " + result.getDebugMessage());
                }
            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Releases the connection started in onCreate.
        billingClient.endConnection();
    }

    private void renderProduct(int buttonId, boolean bought) {
        Button button = findViewById(buttonId);
        MyFonts.setTypeface(button, MyFonts.DOSIS_SEMI_BOLD, this);
        if (bought) {
            // The bought text wraps the button's own label, so each product keeps its name, and
            // the disabled button takes no more clicks.
            button.setText(getString(R.string.shop_bought, button.getText()));
            button.setEnabled(false);
        }
    }

    private void querySkuDetails() {
        SkuDetailsParams params = SkuDetailsParams.newBuilder()
                .setSkusList(BillingItems.getSkuList())
                .setType(BillingClient.SkuType.INAPP)
                .build();

        billingClient.querySkuDetailsAsync(params, new SkuDetailsResponseListener() {
            @Override
            public void onSkuDetailsResponse(BillingResult billingResult, List<SkuDetails> list) {
                // A null list is handled like an error: nothing is stored and only a log line
                // remains, so the buttons fail later in buy.
                if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK && list != null) {
                    for (SkuDetails details : list) {
                        skuDetails.put(details.getSku(), details);
                    }
                } else {
                    Log.d("billing", "sku details failure: " + billingResult.getDebugMessage());
                }
            }
        });
    }

    public void buyAddsRemove(View view) {
        buy(BillingItems.SKU_ADDS_REMOVE);
    }

    public void buyElektra(View view) {
        buy(BillingItems.SKU_ELEKTRA);
    }

    public void buyMartina(View view) {
        buy(BillingItems.SKU_MARTINA);
    }

    public void buyFullApp(View view) {
        buy(BillingItems.SKU_FULL_APP);
    }

    private void buy(String sku) {
        SkuDetails details = skuDetails.get(sku);
        // The short-circuit skips launchBillingFlow when no details were loaded; both that case
        // and a non-OK launch code show the same toast.
        if (details == null || billingClient.launchBillingFlow(this,
                BillingFlowParams.newBuilder().setSkuDetails(details).build()).getResponseCode()
                != BillingClient.BillingResponseCode.OK) {
            Toast.makeText(this, R.string.shop_purchase_failed, Toast.LENGTH_SHORT).show();
        }
    }

    private void onPurchasesFinished(BillingResult billingResult, List<Purchase> purchases) {
        if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK && purchases != null) {
            // Set when at least one purchased product belongs to this app's sku list; only then
            // does the activity close.
            boolean bought = false;
            for (Purchase purchase : purchases) {
                // Pending and other states are skipped, so nothing is granted until the purchase
                // completes.
                if (purchase.getPurchaseState() == Purchase.PurchaseState.PURCHASED) {
                    // Purchases that are already acknowledged are not sent again; the
                    // acknowledgement's result is ignored, so a failed call leaves no trace here.
                    if (!purchase.isAcknowledged()) {
                        // an unacknowledged purchase is refunded by the store after three days
                        billingClient.acknowledgePurchase(AcknowledgePurchaseParams.newBuilder()
                                .setPurchaseToken(purchase.getPurchaseToken()).build(), new AcknowledgePurchaseResponseListener() {
                            @Override
                            public void onAcknowledgePurchaseResponse(BillingResult result) {
                            }
                        });
                    }
                    // One purchase may cover several products; each one found in
                    // BillingItems.getSkuList is marked as owned, and any others are ignored.
                    for (String product : purchase.getProducts()) {
                        if (BillingItems.getSkuList().contains(product)) {
                            VersionSingleton.getInstance(getApplicationContext()).setSkuPossessed(product, true);
                            bought = true;
                        }
                    }
                }
            }
            if (bought) {
                // RESULT_OK tells the caller that a product was bought.
                setResult(RESULT_OK);
                finish();
            }
        } else if (billingResult.getResponseCode() != BillingClient.BillingResponseCode.USER_CANCELED) {
            // A cancel by the user is silent; any other failure code is logged and shown as a
            // toast.
            Log.d("billing", "purchase failure: " + billingResult.getDebugMessage());
            Toast.makeText(this, R.string.shop_purchase_failed, Toast.LENGTH_SHORT).show();
        }
    }
}
