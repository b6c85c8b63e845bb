// Stand-in for Google Play Billing, which no registry here serves: a store where nothing was bought.
package com.android.billingclient.api;

import java.util.Collections;
import java.util.List;

/** A purchase the store holds. Only test code makes one: nothing in the app buys. */
public final class Purchase {
    private final String product;
    boolean acknowledged;

    Purchase(String product) {
        this.product = product;
    }

    public List<String> getProducts() {
        return Collections.singletonList(product);
    }

    public int getPurchaseState() {
        return PurchaseState.PURCHASED;
    }

    public boolean isAcknowledged() {
        return acknowledged;
    }

    public String getPurchaseToken() {
        return "token-" + product;
    }

    public static final class PurchaseState {
        public static final int PURCHASED = 1;
    }
}
