package com.pelbezo.autovelox.autoveloxfissiemoibli.SplashActivity;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v7.app.AppCompatActivity;

import com.pelbezo.autovelox.autoveloxfissiemoibli.BillingManager;
import com.pelbezo.autovelox.autoveloxfissiemoibli.CountrySelector.CountrycodeActivity;
import com.pelbezo.autovelox.autoveloxfissiemoibli.GDPRAlert;
import com.pelbezo.autovelox.autoveloxfissiemoibli.MainActivity;
import com.pelbezo.autovelox.autoveloxfissiemoibli.R;

import cn.pedant.SweetAlert.SweetAlertDialog;

/**
 * The launcher. On the first run: the privacy consent (or buying the app instead), then the
 * country, whose radar database CountrycodeActivity downloads; then the map.
 */
public class SplashActivity extends AppCompatActivity {
    static final int REQUEST_GDPR = 1;
    static final int REQUEST_COUNTRY = 2;

    private final BillingManager billing = new BillingManager();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);
        billing.setUp(this, getIntent(), false, new BillingManager.PremiumCallback() {
            @Override
            public void onResult(boolean premium, boolean changed) {
            }
        });
        if (savedInstanceState == null) next();
    }

    private void next() {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
        if (!prefs.getBoolean("gdprshowed", false)) {
            startActivityForResult(new Intent(this, GDPRAlert.class), REQUEST_GDPR);
        } else if (prefs.getString("country", "0").equals("0")) {
            startActivityForResult(new Intent(this, CountrycodeActivity.class).putExtra("bundle_type", true), REQUEST_COUNTRY);
        } else {
            // The parked-car notification asks the map to show the car.
            startActivity(new Intent(this, MainActivity.class)
                    .putExtra("movetocar", getIntent().getBooleanExtra("movetocar", false)));
            finish();
        }
    }

    /** After the app is bought: the consent screen is done with. */
    public void showPromoDialog() {
        new SweetAlertDialog(this, SweetAlertDialog.SUCCESS_TYPE)
                .setTitleText(getString(R.string.thankYou))
                .setContentText(getString(R.string.premium_active))
                .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                    @Override
                    public void onClick(SweetAlertDialog dialog) {
                        dialog.dismissWithAnimation();
                        PreferenceManager.getDefaultSharedPreferences(SplashActivity.this).edit().putBoolean("gdprshowed", true).apply();
                        next();
                    }
                }).show();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
        if (requestCode == REQUEST_GDPR) {
            if (resultCode == Activity.RESULT_OK) {
                prefs.edit().putBoolean("gdprshowed", true).apply();
                next();
            } else if (resultCode == Activity.RESULT_FIRST_USER) {
                billing.purchase(this, 0, false);
                // Unpaid: the consent screen comes back.
                if (billing.needsPayment()) next();
            } else {
                finish();
            }
        } else if (requestCode == REQUEST_COUNTRY) {
            if (resultCode == Activity.RESULT_OK && data != null && data.getStringExtra("countrycode") != null) {
                prefs.edit().putString("country", data.getStringExtra("countrycode")).apply();
                next();
            } else {
                finish();
            }
        }
    }
}
