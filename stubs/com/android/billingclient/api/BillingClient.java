// A plain stand-in for the store's billing, which is not rebuilt: there is no store, so every
// purchase is answered BILLING_UNAVAILABLE (unpaid).
package com.android.billingclient.api;

import android.app.Activity;
import android.content.Context;

public final class BillingClient {

    public static final int OK = 0;                 // a purchase went through
    public static final int BILLING_UNAVAILABLE = 3; // no store here: what this stand-in always answers

    public interface PurchasesUpdatedListener {
        void onPurchasesUpdated(int responseCode);
    }

    private final PurchasesUpdatedListener listener;

    private BillingClient(PurchasesUpdatedListener listener) {
        this.listener = listener;
    }

    public static BillingClient newClient(Context context, PurchasesUpdatedListener listener) {
        return new BillingClient(listener);
    }

    public void launchBillingFlow(Activity activity, String productId) {
        listener.onPurchasesUpdated(BILLING_UNAVAILABLE);
    }
}
