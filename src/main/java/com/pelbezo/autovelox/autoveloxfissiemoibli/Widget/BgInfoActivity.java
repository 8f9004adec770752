/*
 * Shows one of two full-screen notices, picked by the integer "type" extra. Type 1 explains
 * background operation and offers an autoplay setup link; type 2 shows the car notice with a
 * downloaded picture. onCreate reads the type and populateContent fills the toolbar, text and
 * visible views. The bottom button stores the inverse of the "don't show" box under a per-type key
 * and finishes with RESULT_OK. The autoplay link checks the accessibility service first. If it is
 * off, the user goes to system settings (request 80), and on return onActivityResult checks again
 * before opening the autoplay dialog (request 736), whose returned text replaces the link label.
 */
package com.pelbezo.autovelox.autoveloxfissiemoibli.Widget;

import android.accessibilityservice.AccessibilityServiceInfo;
import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.support.graphics.drawable.VectorDrawableCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.accessibility.AccessibilityManager;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.pelbezo.autovelox.autoveloxfissiemoibli.AppUtils.BitmapDownloadTask;
import com.pelbezo.autovelox.autoveloxfissiemoibli.AutoPlay.AutoPlayDialogActivity;
import com.pelbezo.autovelox.autoveloxfissiemoibli.R;

public class BgInfoActivity extends AppCompatActivity {

    /**
     * Selects the content variant and is overwritten in onCreate from the "type" extra. Only 1 and
     * 2 have content; any other value leaves title and text empty, keeps the default icon and
     * makes the button save no preference.
     */
    private int contentType = 1;

    // true if the app's autoplay accessibility service is enabled
    private boolean isAutoPlayServiceEnabled(Context context) {
        AccessibilityManager accessibilityManager = (AccessibilityManager) context.getSystemService(Context.ACCESSIBILITY_SERVICE);
        // Walks every enabled service whatever its feedback type and compares its id, in
        // package/short-class form, with the app's own service. No match, including an empty list,
        // gives false.
        for (AccessibilityServiceInfo service : accessibilityManager.getEnabledAccessibilityServiceList(AccessibilityServiceInfo.FEEDBACK_ALL_MASK)) {
            if ("com.pelbezo.autovelox.autoveloxfissiemoibli/.AutoPlay.RadarAccessibilityService".equals(service.getId())) {
                return true;
            }
        }
        return false;
    }

    private void populateContent() {
        // These empty defaults survive only when contentType is neither 1 nor 2.
        String title = "";
        String text = "";
        Toolbar my_awesome_toolbar = (Toolbar) findViewById(R.id.bg_toolbar);
        // Default icon, used by type 1; type 2 swaps in the car icon.
        int icon = R.drawable.ic_live_tv_black_24dp;
        switch (contentType) {
            case 1:
                findViewById(R.id.image_radar).setVisibility(View.GONE); // background
                title = getString(R.string.title_backgroundtitle);
                text = getString(R.string.bg_text);
                // Before KitKat the autoplay link and its explanation are hidden, so
                // showAutoPlayDialog is reachable only on KitKat and later.
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
                    findViewById(R.id.alert_moreinfo).setVisibility(View.GONE);
                    findViewById(R.id.text_ap).setVisibility(View.GONE);
                } else {
                    findViewById(R.id.alert_moreinfo).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            showAutoPlayDialog();
                        }
                    });
                }
                break;
            case 2:
                findViewById(R.id.horizontalscroll).setVisibility(View.GONE); // hide scroll
                findViewById(R.id.image_radar).setVisibility(View.VISIBLE); // car pic
                findViewById(R.id.text_ap).setVisibility(View.GONE);
                findViewById(R.id.alert_moreinfo).setVisibility(View.GONE);
                icon = R.drawable.ic_directions_car_black_24dp;
                text = getString(R.string.car_text);
                title = getString(R.string.car_title);
                ImageView carpic = (ImageView) findViewById(R.id.image_radar);
                // The picture is fetched asynchronously into the image view made visible above;
                // text and toolbar are set without waiting for it.
                new BitmapDownloadTask(carpic).execute("https://www.speedcam.example/img/picture_ride.jpg");
                break;
        }
        Drawable drawable = VectorDrawableCompat.create(getResources(), icon, null);
        TextView tv = (TextView) findViewById(R.id.alert_text);
        tv.setText(text);
        // A null drawable is passed to the toolbar untinted, which leaves it without a navigation
        // icon.
        if (drawable != null)
            drawable.setColorFilter(ContextCompat.getColor(getApplicationContext(), R.color.colorPrimary), PorterDuff.Mode.SRC_ATOP);
        my_awesome_toolbar.setNavigationIcon(drawable);
        my_awesome_toolbar.setTitleTextColor(ContextCompat.getColor(getApplicationContext(), R.color.colorPrimary));
        my_awesome_toolbar.setTitle(title);
        // Registered as the action bar only after its title, colour and icon are set.
        setSupportActionBar(my_awesome_toolbar);
    }

    private void showAutoPlayDialog() {
        // If the service is already on, go straight to the autoplay dialog. Otherwise explain, and
        // on confirm open accessibility settings with request 80; cancelling just closes the
        // dialog.
        if (isAutoPlayServiceEnabled(getApplicationContext()))
            startActivityForResult(new Intent(getApplicationContext(), AutoPlayDialogActivity.class), 736);
        else {
            new SweetAlertDialog(BgInfoActivity.this, SweetAlertDialog.NORMAL_TYPE).
                    setTitleText(getString(R.string.pref_widget_autoplay)).setContentText(getString(R.string.perm_access_text)).setConfirmText("OK").
                    setCancelText(getString(R.string.cancel)).setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                        @Override
                        @TargetApi(Build.VERSION_CODES.M)
                        public void onClick(SweetAlertDialog sweetAlertDialog) {
                            sweetAlertDialog.dismissWithAnimation();
                            Intent intent = new Intent(Settings.ACTION_ACCESSIBILITY_SETTINGS);
                            startActivityForResult(intent, 80);
                        }
                    }).show();
        }

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case 80:
                // The settings screen gives no useful result, so the service state is checked
                // again; if the user turned it on, the flow continues as if the link had been
                // tapped with the service enabled.
                if (isAutoPlayServiceEnabled(getApplicationContext()))
                    startActivityForResult(new Intent(BgInfoActivity.this, AutoPlayDialogActivity.class), 736);
                break;
            case 736: // come back from autoplay activity
                // Only a confirmed autoplay choice changes the screen: the explanation is hidden
                // and the link label becomes a prefix character, the autoplay name, ": " and the
                // "text" extra.
                if (resultCode == RESULT_OK) {
                    findViewById(R.id.text_ap).setVisibility(View.GONE);
                    String result = data.getStringExtra("text");

                    TextView tv = (TextView) findViewById(R.id.alert_moreinfo);
                    tv.setText(String.format("%s%s: %s", ((char) 0x2713), getString(R.string.pref_widget_autoplay), result));
                }
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before populateContent, which looks up its views.
        setContentView(R.layout.activity_bg_info);

        contentType = getIntent().getIntExtra("type", 1);

        populateContent();

        final CheckBox dontShowCheckBox = (CheckBox) findViewById(R.id.bg_cb_dontshow);
        findViewById(R.id.alert_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SharedPreferences.Editor pref = PreferenceManager.getDefaultSharedPreferences(getApplicationContext()).edit();
                switch (contentType) {
                    case 1:
                        // The stored flag is the inverse of the checkbox: ticking "don't show"
                        // saves false under the key for this content type.
                        pref.putBoolean("show_again_sp", !dontShowCheckBox.isChecked());
                        break;
                    case 2:
                        pref.putBoolean("show_again_sp2", !dontShowCheckBox.isChecked());
                        break;
                }
                pref.apply();
                // RESULT_OK tells the caller the notice was acknowledged, whatever the checkbox
                // state.
                setResult(RESULT_OK);
                finish();
            }
        });
    }
}
