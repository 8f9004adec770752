// Stand-in for the in-app billing helper's Inventory (Google Play billing, which no machine here has).
package com.pelbezo.autovelox.autoveloxfissiemoibli.billing;

import java.util.HashSet;
import java.util.Set;

/**
 * The SKUs the user owns: none, unless a test recorded one through IabHelper.recordPurchaseForTest.
 */
public class Inventory {
    private final Set<String> owned;

    Inventory(Set<String> owned) {
        this.owned = new HashSet<>(owned);
    }

    public boolean hasPurchase(String sku) {
        return owned.contains(sku);
    }
}
