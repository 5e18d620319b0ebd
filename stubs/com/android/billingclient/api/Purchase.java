// Stand-in for the Google Play Billing Library (not the real one): only the members this project calls.
package com.android.billingclient.api;

import java.util.Collections;
import java.util.List;

public class Purchase {

    public static final class PurchaseState {
        public static final int PURCHASED = 1;
    }

    private final String product;

    Purchase(String product) {
        this.product = product;
    }

    /**
     * Always PURCHASED here; the real one may report pending.
     */
    public int getPurchaseState() {
        return PurchaseState.PURCHASED;
    }

    public String getPurchaseToken() {
        return "token-" + product;
    }

    public boolean isAcknowledged() {
        return BillingClient.acknowledgedTokens.contains(getPurchaseToken());
    }

    public List<String> getProducts() {
        return Collections.singletonList(product);
    }
}
