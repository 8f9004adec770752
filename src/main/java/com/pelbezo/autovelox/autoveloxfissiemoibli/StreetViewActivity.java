/*
 * Shows a Street View panorama at coordinates passed in the launching intent. As the user moves,
 * it reverse-geocodes each new panorama position and shows the street name and house number. A
 * correction button opens CorrectDialogActivity with the original coordinates and item type. The
 * button is visible only for some item types and only when the stored session has an email. The
 * panorama fragment is prepared asynchronously, so the position and the change listener are set
 * only once it reports ready.
 */
package com.pelbezo.autovelox.autoveloxfissiemoibli;

import android.content.Intent;
import android.location.Address;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.maps.OnStreetViewPanoramaReadyCallback;
import com.google.android.gms.maps.StreetViewPanorama;
import com.google.android.gms.maps.SupportStreetViewPanoramaFragment;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.StreetViewPanoramaLocation;
import com.pelbezo.autovelox.autoveloxfissiemoibli.AppUtils.GeocodeTask;
import com.pelbezo.autovelox.autoveloxfissiemoibli.CorrectDialog.CorrectDialogActivity;
import com.pelbezo.autovelox.autoveloxfissiemoibli.session.UserSession;

public class StreetViewActivity extends FragmentActivity {
    Double lat;
    Double lng;
    int itemType;
    ImageButton correctButton;

    TextView streetText;



    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_street_view);

        correctButton = (ImageButton) findViewById(R.id.correct);
        // Missing extras default to 0, so an intent without them centres the panorama at 0,0.
        lat = getIntent().getDoubleExtra("budleocation", 0);
        lng = getIntent().getDoubleExtra("adfasdfwa", 0);

        // A missing type becomes 0, which also keeps the correct button hidden.
        itemType = getIntent().getIntExtra("221", 0);

        streetText = (TextView) findViewById(R.id.streetTV);
        // The label stays hidden until a geocoded address with a street name arrives.
        streetText.setVisibility(View.GONE);

        String accountEmail = UserSession.load(this).getEmail();
        // The button shows for types below 4 other than 0, with a non-empty session email and no
        // nonzero "hide" extra. For example, type 2 with an email and no hide extra shows it,
        // while type 4 or any hide value of 1 hides it.
        if (itemType < 4 && itemType != 0 && accountEmail != null && !accountEmail.isEmpty() && getIntent().getIntExtra("hide", 0) == 0) {
            correctButton.setVisibility(View.VISIBLE);
        } else {
            correctButton.setVisibility(View.GONE);
        }

        ((SupportStreetViewPanoramaFragment) getSupportFragmentManager().findFragmentById(R.id.streetviewpanorama)).getStreetViewPanoramaAsync(new OnStreetViewPanoramaReadyCallback() {

            @Override
            public void onStreetViewPanoramaReady(StreetViewPanorama panorama) {
                // Only a fresh start moves the panorama to the intent coordinates. When the
                // activity is restored from saved state, the position is not set again.
                if (savedInstanceState == null) {
                    panorama.setPosition(new LatLng(lat, lng));
                }
                panorama.setOnStreetViewPanoramaChangeListener(new StreetViewPanorama.OnStreetViewPanoramaChangeListener() {
                    @Override
                    public void onStreetViewPanoramaChange(StreetViewPanoramaLocation streetViewPanoramaLocation) {
                        // A null location or null links list counts as unavailable imagery and
                        // produces a toast instead of a lookup.
                        if (streetViewPanoramaLocation != null && streetViewPanoramaLocation.links != null) {
                            LatLng panoramaPosition = new LatLng(streetViewPanoramaLocation.position.latitude, streetViewPanoramaLocation.position.longitude);
                            // Geocodes the panorama's current position, not the intent
                            // coordinates, so the label follows the user's movement. The result
                            // arrives through the listener.
                            new GeocodeTask(StreetViewActivity.this, panoramaPosition, null, new GeocodeTask.ResultListener() {

                                @Override
                                public void onAddressResult(Address address) {
                                    String addressText = "";

                                    if (address != null) {
                                        // The thoroughfare may be null. The house number is
                                        // appended only when both parts exist, so a street plus
                                        // number "12" becomes "street 12".
                                        addressText = address.getThoroughfare();
                                        if (addressText != null && address.getSubThoroughfare() != null) {
                                            addressText += " " + address.getSubThoroughfare();
                                        }
                                    }

                                    // A null or empty result leaves the previous label, or the
                                    // hidden view, unchanged.
                                    if (addressText != null && !addressText.isEmpty()) {
                                        streetText.setVisibility(View.VISIBLE);
                                        streetText.setText(addressText);
                                    }

                                }
                            });
                        } else {
                            Toast.makeText(getApplicationContext(), getString(R.string.streemapnotavailable), Toast.LENGTH_LONG).show();
                        }
                    }
                });

            }
        });
    }

    /**
     * Takes a View so it can serve as a click handler, and simply closes the activity.
     */
    public void remove(View v) {
        finish();
    }

    public void correct(View v) {
        Intent intent = new Intent(this, CorrectDialogActivity.class);
        // Sends the intent's original coordinates rather than the panorama's current position.
        intent.putExtra("resultitemcode", new LatLng(lat, lng));
        intent.putExtra("typeitemcode", itemType);
        startActivityForResult(intent, 0);
    }
}
