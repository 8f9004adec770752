/*
 * Lets the user redeem a promo code. sendCode reads the code field, shows a progress dialog the
 * user can't dismiss, and sends the URL-encoded code to a server through ServerRequestTask. The
 * callback turns the server's reply into a result dialog. For accepted codes it also saves the
 * kind of promo under the default preference key "promo". The destroyed flag, set in onDestroy,
 * keeps the callback from touching dialogs once the activity is gone.
 */
package com.pelbezo.autovelox.autoveloxfissiemoibli.Preferences;

import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.pelbezo.autovelox.autoveloxfissiemoibli.AppUtils.ServerRequestTask;
import com.pelbezo.autovelox.autoveloxfissiemoibli.R;

public class PromoCode extends AppCompatActivity {

    /**
     * Counts taps for this activity instance. A request goes out only while the count is under 11,
     * so at most ten codes are checked before taps stop doing anything.
     */
    private int sendCount = 0;

    /**
     * Set in onDestroy and read by the server callback, which may arrive after the activity has
     * been destroyed.
     */
    private boolean destroyed = false;

    /**
     * Enables the home button of the toolbar
     */
    private void enableBackButton() {
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_promocode);

        enableBackButton();
    }

    @Override
    protected void onDestroy() {
        destroyed = true;
        super.onDestroy();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    public void sendCode(View v) {
        String code = ((EditText) findViewById(R.id.code)).getText().toString();

        // The count is raised before the check. The eleventh tap makes it 11 and sends nothing,
        // and so does every tap after it.
        sendCount++;

        if (sendCount < 11) {
            final SweetAlertDialog progressDialog = new SweetAlertDialog(this, SweetAlertDialog.PROGRESS_TYPE).setTitleText(getString(R.string.promo_checking_title)).setContentText(getString(R.string.promo_checking_content));
            progressDialog.show();
            // The user can't dismiss the wait; only the callback below closes it.
            progressDialog.setCancelable(false);
            // Uri.encode escapes the typed text so that spaces or characters such as & and = stay
            // inside the code parameter instead of breaking the query string.
            new ServerRequestTask(getApplicationContext()).executeUrl("https://203.0.113.10/promocode.php?code=" + Uri.encode(code), new ServerRequestTask.ResultCallback() {

                @Override
                public void onResult(String res) {
                    // The dialog is dismissed only while the activity is alive and the dialog is
                    // still up. The preference writes below happen either way.
                    if (!destroyed && progressDialog.isShowing()) progressDialog.dismissWithAnimation();

                    SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(getBaseContext());
                    SharedPreferences.Editor spe = sp.edit();

                    SweetAlertDialog dialog;
                    // String.valueOf turns a null reply into "null", so a null or unexpected reply
                    // falls to the not-found dialog instead of throwing.
                    switch (String.valueOf(res)) {
                        case "free":
                            spe.putString("promo", "free").apply();
                            dialog = new SweetAlertDialog(PromoCode.this, SweetAlertDialog.SUCCESS_TYPE).setTitleText(getString(R.string.promo_correct)).setContentText(getString(R.string.promo_background));
                            break;
                        case "discount":
                            spe.putString("promo", "discount").apply();
                            dialog = new SweetAlertDialog(PromoCode.this, SweetAlertDialog.SUCCESS_TYPE).setTitleText(getString(R.string.promo_correct)).setContentText(getString(R.string.promo_discount));
                            break;
                        // A used code gets an error dialog but leaves the stored promo untouched.
                        case "used":
                            dialog = new SweetAlertDialog(PromoCode.this, SweetAlertDialog.ERROR_TYPE).setTitleText("Error").setContentText(getString(R.string.promo_used));
                            break;
                        default:
                            dialog = new SweetAlertDialog(PromoCode.this, SweetAlertDialog.ERROR_TYPE).setTitleText("Error").setContentText(getString(R.string.promo_notfound));
                            break;
                    }
                    // Once the activity is destroyed, the result dialog is built but not shown. A
                    // granted promo has already been saved by this point.
                    if (destroyed) return;
                    dialog.show();
                }
            });
        }
    }
}
