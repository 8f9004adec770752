/*
 * Displays a title and body text passed in the launching intent, picks a tinted toolbar icon from
 * an integer type extra, and closes through exit.
 */
package com.pelbezo.autovelox.autoveloxfissiemoibli;

import android.content.res.Resources;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.graphics.drawable.VectorDrawableCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.TextView;

/**
 * Shows a text with a title; the toolbar icon depends on the given type.
 */
public class InfoActivity extends AppCompatActivity {

    /**
     * Assigned in onCreate before setupToolbarWithTitle runs, which is its only reader; reversing
     * that order would always show the default icon.
     */
    private int type;

    private void setupToolbarWithTitle(String title) {
        Toolbar toolbar = findViewById(R.id.info_toolbar);

        Resources resources;
        int drawable;
        // Types 1 and 2 select their own icons; any other value, including the default 0, falls
        // back to the edit icon.
        switch (type) {
            case 1:
                resources = getResources();
                drawable = R.drawable.ic_add_black_40dp;
                break;
            case 2:
                resources = getResources();
                drawable = R.drawable.ic_thumbs_up_down_black_24dp;
                break;
            default:
                resources = getResources();
                drawable = R.drawable.ic_edit_black_24dp;
                break;
        }

        Drawable icon = VectorDrawableCompat.create(resources, drawable, null);
        // SRC_ATOP tints the opaque pixels of the vector icon yellow while keeping its shape and
        // transparency.
        icon.setColorFilter(ContextCompat.getColor(getApplicationContext(), R.color.activity_yellow), PorterDuff.Mode.SRC_ATOP);
        toolbar.setNavigationIcon(icon);

        toolbar.setTitleTextColor(ContextCompat.getColor(this, R.color.activity_yellow));

        toolbar.setTitle(title);
        setSupportActionBar(toolbar);
    }

    /**
     * Closes this screen.
     *
     * @param view not used
     */
    public void exit(View view) {
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_info);

        TextView text = findViewById(R.id.info_text);

        // The intent must carry extras, since getExtras returns null otherwise and the next line
        // would throw; missing keys fall back to 0 or empty strings.
        Bundle extras = getIntent().getExtras();
        type = extras.getInt("bundletype", 0);
        text.setText(extras.getString("bundletext", ""));
        setupToolbarWithTitle(extras.getString("bundletitle", ""));
    }
}
