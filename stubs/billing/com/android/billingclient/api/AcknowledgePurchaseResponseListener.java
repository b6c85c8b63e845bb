// Stand-in for Google Play Billing, which no registry here serves: a store where nothing was bought.
package com.android.billingclient.api;

public interface AcknowledgePurchaseResponseListener {
    void onAcknowledgePurchaseResponse(BillingResult billingResult);
}
