/*
 * Offers two actions for the map point passed in the intent: a LatLng under "resultitemcode" and
 * an int item type under "typeitemcode". The first action returns RESULT_FIRST_USER so the caller
 * can handle the speed change. The second asks for confirmation, sends a "Delete" correction
 * through ServerRequestTask, shows a success dialog and then returns RESULT_OK with two extras.
 * buildActions must run before the adapter is created, and the order of the list decides which
 * click position means which action.
 */
package com.pelbezo.autovelox.autoveloxfissiemoibli.CorrectDialog;

import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.graphics.drawable.VectorDrawableCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.google.android.gms.maps.model.LatLng;
import com.pelbezo.autovelox.autoveloxfissiemoibli.AppUtils.ServerRequestTask;
import com.pelbezo.autovelox.autoveloxfissiemoibli.R;

import java.util.ArrayList;
import java.util.List;

public class CorrectDialogActivity extends AppCompatActivity {

    /**
     * Built by buildActions; index 0 is the speed change and index 1 is the deletion, matching the
     * switch in onItemClick.
     */
    private List<ActionItem> actions;
    /**
     * Read from "typeitemcode" (default 0) and sent with the deletion.
     */
    private int itemType;


    /**
     * Null if the intent has no "resultitemcode" extra; its latitude and longitude are read when
     * the deletion is confirmed.
     */
    private LatLng location;

    /**
     * A non-static inner class, so each instance keeps a reference to the activity.
     */
    public class ActionItem {

        private final String label;
        private final Drawable icon;

        ActionItem(String label, Drawable icon) {
            this.label = label;
            this.icon = icon;
        }

        public String getLabel() {
            return label;
        }

        public Drawable getIcon() {
            return icon;
        }
    }

    private void setupToolbar() {

        Toolbar toolbar = (Toolbar) findViewById(R.id.correct_toolbar);

        // Create Toolbar

        Drawable iconToolbar = VectorDrawableCompat.create(getResources(),R.drawable.ic_edit_black_24dp,null);
        // VectorDrawableCompat.create may return null, in which case the tint is skipped.
        if (iconToolbar!=null)
            iconToolbar.setColorFilter(ContextCompat.getColor(getApplicationContext(), R.color.activity_yellow), PorterDuff.Mode.SRC_ATOP);
        toolbar.setNavigationIcon(iconToolbar);
        toolbar.setTitleTextColor(ContextCompat.getColor(getApplicationContext(), R.color.activity_yellow));
        toolbar.setTitle(R.string.correction_title);
        setSupportActionBar(toolbar);



    }

    /**
     * Labels come from string resources, so they follow the device language, while the position
     * meaning stays fixed.
     */
    private void buildActions() {
        actions = new ArrayList<>();

        final String changeSpeedAction = getResources().getString(R.string.correction_change_speed);
        final String deleteAction = getResources().getString(R.string.correction_delete);

        actions.add(new ActionItem(changeSpeedAction, VectorDrawableCompat.create(getResources(), R.drawable.ic_edit_black_24dp, null)));
        actions.add(new ActionItem(deleteAction, VectorDrawableCompat.create(getResources(), R.drawable.ic_close_black_24dp, null)));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // A request 30 result of RESULT_OK is passed on as this activity's own RESULT_OK, and the
        // dialog closes.
        if (requestCode == 30 && resultCode == RESULT_OK) {
            setResult(RESULT_OK);
            finish();
        }

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_correctiondialog);

        ListView list = (ListView) findViewById(R.id.correct_list);

        location = this.getIntent().getParcelableExtra("resultitemcode");
        itemType = this.getIntent().getIntExtra("typeitemcode", 0);

        // Closes without setting a result, so the caller receives RESULT_CANCELED.
        View disagreebutton = findViewById(R.id.angry_btn);

        disagreebutton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();
            }
        });

        buildActions();
        setupToolbar();

        list.setAdapter(new ActionAdapter(this, actions));

        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, final View view, int position, long id) {

                // Positions map to the order used in buildActions; any other position does
                // nothing.
                switch (position) {
                    // The speed change is not handled here: RESULT_FIRST_USER tells the caller to
                    // handle it, and the activity closes.
                    case 0:
                        //changeSpeedAction
                        setResult(RESULT_FIRST_USER);
                        finish();
                        break;
                    case 1:

                        // warning dialog asking to confirm the deletion
                        final SweetAlertDialog confirm = new SweetAlertDialog(CorrectDialogActivity.this, SweetAlertDialog.WARNING_TYPE);

                        // The cancel text adds a cancel button, which only closes the dialog;
                        // nothing is sent in that case.
                        confirm.setTitleText(CorrectDialogActivity.this.getString(R.string.correction_confirmation_title))
                                .setContentText(CorrectDialogActivity.this.getString(R.string.correction_confirmation_text))
                                .setCancelText(CorrectDialogActivity.this.getString(R.string.cancel))
                                .setConfirmText(CorrectDialogActivity.this.getString(R.string.yes))
                                .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                                    @Override
                                    public void onClick(SweetAlertDialog sDialog) {

                                        // The "country" preference is stored as a string and
                                        // parsed with Integer.parseInt, so it must hold an
                                        // integer; if it is absent, the "0" default gives 0.
                                        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());

                                        final ServerRequestTask serverRequestTask = new ServerRequestTask(CorrectDialogActivity.this);
                                        // The coordinates, item type, the fixed action "Delete"
                                        // and the country code are passed to the task.
                                        serverRequestTask.sendCorrection(location.latitude, location.longitude, itemType, "Delete", Integer.parseInt(sp.getString("country", "0")));

                                        // success dialog
                                        final SweetAlertDialog success = new SweetAlertDialog(CorrectDialogActivity.this, SweetAlertDialog.SUCCESS_TYPE);
                                        // The success dialog is shown right after the send call
                                        // returns, and the activity closes only when its OK button
                                        // is pressed.
                                        success.setTitleText(CorrectDialogActivity.this.getString(R.string.Suggestionsent)).setContentText(CorrectDialogActivity.this.getString(R.string.thankYou)).setConfirmText("OK").setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                                            @Override
                                            public void onClick(SweetAlertDialog sDialog) {
                                                Intent lIntent = new Intent();
                                                // These two extras travel with RESULT_OK back to the
                                                // caller.
                                                lIntent.putExtra("resultitadfadfsemco423de", -5);
                                                lIntent.putExtra("naspeedundle", 0);
                                                setResult(RESULT_OK, lIntent);
                                                finish();
                                            }
                                        })
                                                .show();
                                    }
                                })
                                .show();

                        break;

                }
            }
        });
    }
}
