/*
 * Presents a consent screen that the user can leave only through its two buttons: accept finishes
 * with RESULT_OK, the other button with RESULT_FIRST_USER, and neither adds extras, so the caller
 * decides from the result code alone. Tapping the more-info text opens a web page in an outside
 * viewer and leaves this screen open.
 */
package com.pelbezo.autovelox.autoveloxfissiemoibli;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

public class GDPRAlert extends AppCompatActivity {

    private void setupToolbar() {
        Toolbar toolbar = findViewById(R.id.correct_toolbar);
        toolbar.setNavigationIcon(R.mipmap.ic_launcher);
        toolbar.setTitleTextColor(ContextCompat.getColor(getApplicationContext(), R.color.activity_blue));
        toolbar.setTitle(getString(R.string.gdpr_title));
        setSupportActionBar(toolbar);
    }

    /**
     * Left empty so the back key neither closes the screen nor sets a result.
     */
    @Override
    public void onBackPressed() {
        //disable back
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_gdpr_alert);

        setupToolbar();

        TextView text = findViewById(R.id.alert_moreinfo);
        Button acceptButton = findViewById(R.id.alert_btn_accept);
        // Despite its buy id, this button acts as the decline choice and returns
        // RESULT_FIRST_USER.
        Button cancelButton = findViewById(R.id.alert_btn_buy);

        acceptButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                setResult(Activity.RESULT_OK);
                finish();
            }
        });

        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                setResult(Activity.RESULT_FIRST_USER);
                finish();
            }
        });

        text.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent i = new Intent(Intent.ACTION_VIEW,
                        Uri.parse("http://www.app-vendor.example/ads.html"));
                startActivity(i);
            }
        });
    }
}
