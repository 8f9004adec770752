// Stand-in for the in-app billing helper IabHelper (Google Play billing, which no machine here has).
package com.pelbezo.autovelox.autoveloxfissiemoibli.billing;

import android.app.Activity;
import android.content.Context;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Answers unpaid: setup succeeds, the inventory holds no purchase, and a purchase flow ends in
 * "billing unavailable" (3). Only a test's own call to recordPurchaseForTest makes a SKU owned;
 * then the inventory holds it and buying it again answers "already owned" (7), as billing does.
 */
public class IabHelper {
    static final int RESULT_OK = 0;
    static final int RESULT_BILLING_UNAVAILABLE = 3;
    static final int RESULT_ITEM_ALREADY_OWNED = 7;

    private static final Set<String> ownedForTest = new HashSet<>();

    public interface OnSetupFinishedListener {
        void onSetupFinished(IabResult result);
    }

    public interface OnInventoryListener {
        void onInventoryQueried(IabResult result, Inventory inventory);
    }

    public interface OnPurchaseFinishedListener {
        void onPurchaseFinished(IabResult result, Purchase info);
    }

    public IabHelper(Context context, String base64PublicKey) {
    }

    /** For tests only: records a purchase of the SKU. */
    public static void recordPurchaseForTest(String sku) {
        ownedForTest.add(sku);
    }

    /** For tests only: forgets every purchase recorded by recordPurchaseForTest. */
    public static void clearPurchasesForTest() {
        ownedForTest.clear();
    }

    public void startSetup(OnSetupFinishedListener listener) {
        listener.onSetupFinished(new IabResult(RESULT_OK));
    }

    public void queryInventoryAsync(boolean querySkuDetails, List<String> moreSkus, OnInventoryListener listener) {
        listener.onInventoryQueried(new IabResult(RESULT_OK), new Inventory(ownedForTest));
    }

    public void launchPurchaseFlow(Activity activity, String sku, int requestCode,
                                   OnPurchaseFinishedListener listener, String extraData) {
        listener.onPurchaseFinished(new IabResult(ownedForTest.contains(sku)
                ? RESULT_ITEM_ALREADY_OWNED : RESULT_BILLING_UNAVAILABLE), null);
    }

    public void flagEndAsync() {
    }

    public void dispose() {
    }
}
