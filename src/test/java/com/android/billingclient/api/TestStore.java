package com.android.billingclient.api;

/** Test code alone puts a bought product into the billing stand-in. */
public final class TestStore {
    public static void buy(String product) {
        BillingClient.purchases.add(new Purchase(product));
    }

    public static void clear() {
        BillingClient.purchases.clear();
    }
}
