// Stand-in for the Google Play Billing Library (not the real one): only the members this project calls.
package com.android.billingclient.api;

public interface AcknowledgePurchaseResponseListener {

    void onAcknowledgePurchaseResponse(BillingResult billingResult);
}
