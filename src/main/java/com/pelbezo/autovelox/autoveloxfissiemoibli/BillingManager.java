/*
 * Tracks whether the user counts as premium and starts in-app purchase flows through an IabHelper.
 * setUp must run first: with skipCheck it marks premium at once, otherwise it creates the helper,
 * starts its setup and, on success, queries inventory for two SKUs. The inventory result, a stored
 * "promo" preference and a "country" parameter on the launch intent then decide premium. Results
 * reach callers through PremiumCallback, while purchase reports to MainActivity or SplashActivity.
 * The async listeners share premium, ready and checkedOnline with needsPayment, and dispose drops
 * the helper so later purchase calls do nothing.
 */
package com.pelbezo.autovelox.autoveloxfissiemoibli;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.preference.PreferenceManager;
import android.widget.Toast;

import com.pelbezo.autovelox.autoveloxfissiemoibli.SplashActivity.SplashActivity;
import com.pelbezo.autovelox.autoveloxfissiemoibli.billing.IabHelper;
import com.pelbezo.autovelox.autoveloxfissiemoibli.billing.IabResult;
import com.pelbezo.autovelox.autoveloxfissiemoibli.billing.Inventory;
import com.pelbezo.autovelox.autoveloxfissiemoibli.billing.Purchase;

import java.util.ArrayList;
import java.util.List;

public class BillingManager {

    /**
     * premium is written by setUp's listeners, the purchase listener and setPremium; ready turns
     * true once setUp reaches any outcome.
     */
    private boolean premium, ready;
    private IabHelper billing;
    private final String backgroundSku = "background";
    private final String discountSku = "discount_premium";
    /**
     * Read from preferences only when the inventory shows no purchase; until then it is null, so
     * purchase falls back to backgroundSku.
     */
    private String promoCode;
    /**
     * Starts false and is never reset; it turns true only on a failed setup or when no purchase
     * was found and promo is not "free", and needsPayment requires it.
     */
    private boolean checkedOnline = false;

    IabHelper getBilling(){
        return billing;
    }

    /**
     * changed is true only on the setup-failure and inventory-failure paths; every other result
     * passes false.
     */
    public interface PremiumCallback {
         void onResult(boolean premium, boolean changed);
    }

    /**
     * times only goes into the extra data string "Times: n" of the purchase, and delete is
     * forwarded to MainActivity.updatePremium; nothing happens while billing is null, before a
     * non-skipped setUp or after dispose.
     */
    public void purchase(final Activity activity, int times, boolean delete){
        if(billing != null) {

            // Clears the helper's async-operation flag so a new flow can launch even if an earlier
            // operation never reported its end.
            billing.flagEndAsync();

            String sku;

            // Only the exact promo value "discount" picks the discount SKU; null or any other
            // value buys backgroundSku.
            if(promoCode != null && promoCode.equals("discount")){
                sku = discountSku;
            } else sku = backgroundSku;

            try {
                billing.launchPurchaseFlow(activity, sku, 10001, new IabHelper.OnPurchaseFinishedListener() {
                    @Override
                    public void onPurchaseFinished(IabResult result, Purchase info) {
                        if (result.isFailure()) {
                            // 7: item already owned
                            if (result.getResponse() == 7) {
                                // An already-owned item is handled exactly like a successful
                                // purchase.
                                premium = true;
                                if (activity instanceof MainActivity) {
                                    ((MainActivity) activity).updatePremium(true, delete);
                                } else if (activity instanceof SplashActivity) {
                                    ((SplashActivity) activity).showPromoDialog();
                                }
                            } else {
                                // Other failures reach only MainActivity; a SplashActivity gets no
                                // notice and premium is left unchanged.
                                if (activity instanceof MainActivity) {
                                    ((MainActivity) activity).onPurchaseFailed();
                                }
                            }
                        } else {
                            premium = true;
                            if (activity instanceof MainActivity) {
                                ((MainActivity) activity).updatePremium(true, delete);
                            } else if (activity instanceof SplashActivity) {
                                ((SplashActivity) activity).showPromoDialog();
                            }
                        }
                    }
                }, "Times: " + Integer.toString(times));
            } catch (Exception e) {
                // Any exception while launching the flow shows only a toast; premium is unchanged.
                Toast.makeText(activity, "Google Pay Error", Toast.LENGTH_LONG).show();
            }
        }
    }

    public void setUp(final Context context, final Intent launch, boolean skipCheck, final PremiumCallback callback) {

        // With skipCheck no helper is created, so purchase later does nothing and needsPayment
        // stays false because checkedOnline is never set.
        if(skipCheck){
            premium = true;
            ready = true;
            if(callback != null) callback.onResult(premium, false);
        } else {

            billing = new IabHelper(context, "YOUR_BASE64_ENCODED_PUBLIC_KEY");

            IabHelper.OnInventoryListener callbackInventory = new IabHelper.OnInventoryListener() {
                @Override
                public void onInventoryQueried(IabResult result, Inventory inventory) {
                        if (!result.isFailure()) {
                            // Owning either SKU counts as premium, and the promo and intent checks
                            // are skipped.
                            if (inventory != null && (inventory.hasPurchase(backgroundSku) || inventory.hasPurchase(discountSku))) {
                                premium = true;
                            } else {


                                SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
                                // promo "free" grants premium without a purchase; any other value,
                                // including the default "", goes on to the intent check.
                                promoCode = prefs.getString("promo", "");

                                if(!promoCode.equals("free")) {

                                    checkedOnline = true;
                                    premium = false;
                                    // A launch URI whose "country" parameter is present and not
                                    // "0" grants premium, e.g. country=12 gives true while
                                    // country=0 or no parameter leaves false.
                                    if(launch != null) {
                                        Uri data = launch.getData();
                                        if(data != null) {
                                            try {
                                                if(data.getQueryParameter("country") != null && !data.getQueryParameter("country").equals("0"))
                                                    premium = true;
                                            } catch(Exception e){
                                                e.printStackTrace();
                                            }
                                        }
                                    }
                                } else premium = true;
                            }

                            // ready is set before the callback so needsPayment called from inside
                            // the callback already sees the final state.
                            ready = true;
                            if(callback != null) callback.onResult(premium, false);


                        } else {
                            ready = true;
                            // A failed inventory query reports not premium with changed true,
                            // without changing the premium field or checkedOnline.
                            callback.onResult(false, true);
                        }
                }
            };

            billing.startSetup(new IabHelper.OnSetupFinishedListener() {
                @Override
                public void onSetupFinished(IabResult result) {

                    // Setup failure counts as checked and unpaid, so needsPayment then returns
                    // true.
                    if(!result.isSuccess()){
                        checkedOnline = true;
                        premium = false;
                        ready = true;
                        callback.onResult(premium, true);
                    } else {

                        // Both SKUs are requested so the inventory listener can find either one
                        // with hasPurchase.
                        List<String> skudd = new ArrayList<>();
                        skudd.add(backgroundSku);
                        skudd.add(discountSku);
                        try {
                            billing.queryInventoryAsync(false, skudd, callbackInventory);
                        } catch (NullPointerException e){
                            e.printStackTrace();
                        }
                    }
                }
            });

        }

    }

    /**
     * Overwrites premium alone; ready and checkedOnline keep their values.
     */
    void setPremium(boolean premium){
        this.premium = premium;
    }

    /**
     * True only after an online check that finished with premium false, e.g. a failed setup leaves
     * checkedOnline and ready true and premium false, giving true.
     */
    public boolean needsPayment(){
        return checkedOnline && ready && !premium;
    }

    /**
     * Nulls billing so purchase becomes a no-op; exceptions from the helper are only logged.
     */
    void dispose(){
        try {
            if (billing != null) {
                billing.dispose();
                billing = null;
            }
        } catch (Exception e){
            e.printStackTrace();
        }
    }

}
