/*
 * Lets the user search for a destination and returns the chosen coordinates and name to the
 * calling activity. Typing shows quick Geocoder suggestions through GeocoderSearchTask, while the
 * search button or Enter runs a full AddressSearchTask whose source order follows the photon
 * extra; both fill the same ListView. Picking an item returns at once when it already has
 * coordinates, or first resolves its Places id to coordinates. finishWithAddress then stores the
 * address in history and finishes. The searching flag keeps Geocoder suggestions from replacing
 * the list while a full search runs.
 */
package com.pelbezo.autovelox.autoveloxfissiemoibli.Directions;

import android.app.Activity;
import android.content.Intent;
import android.location.Address;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Toast;

import com.google.android.gms.location.places.Place;
import com.google.android.gms.location.places.PlaceBufferResponse;
import com.google.android.gms.location.places.Places;
import com.pelbezo.autovelox.autoveloxfissiemoibli.R;

import fr.castorflex.android.smoothprogressbar.SmoothProgressBar;

import java.util.List;

public class SearchActivity extends AppCompatActivity {
    private EditText searchField;

    /**
     * True until the first text change or search. While true, suggestions are suppressed and only
     * the first address line is saved to history.
     */
    private boolean firstRun = true;
    /**
     * Passed to AddressSearchTask as algoliaFirst: true means Algolia then Photon, false means
     * Google Places then Algolia.
     */
    private boolean usePhoton = true;
    /**
     * Set while an AddressSearchTask runs so Geocoder suggestions do not overwrite its list.
     */
    private boolean searching = false;
    /**
     * Only restored in onCreate and written back in onSaveInstanceState.
     */
    private Double savedLat, savedLng;
    /**
     * Search origin from the intent, 0.0 when the extra is absent, which AddressSearchTask treats
     * as no origin.
     */
    private Double originLat, originLng;
    private com.google.android.gms.location.places.GeoDataClient placesClient;
    private SmoothProgressBar progressBar;
    private ListView resultsList;

    /**
     * Returns lat, lng and the first address line as name with RESULT_OK, and records the address
     * in history before finishing. For Milano Centrale with a second line Milano, Lombardia the
     * saved text is Milano Centrale, Milano, Lombardia. While firstRun is still true, or when the
     * second line is null or empty, only the first line is saved.
     */
    private void finishWithAddress(Address result) {
        String fullAddress;

        // Set Activity Result
        Intent intent = new Intent();
        intent.putExtra("search", true);
        intent.putExtra("lat", result.getLatitude());
        intent.putExtra("lng", result.getLongitude());
        intent.putExtra("name", result.getAddressLine(0));
        setResult(Activity.RESULT_OK, intent);

        // Save the Address in History
        AddressHistory historyManager = new AddressHistory(this);
        if (!firstRun && result.getAddressLine(1) != null && !result.getAddressLine(1).isEmpty()) {
            fullAddress = result.getAddressLine(0) + ", " + result.getAddressLine(1);
            historyManager.saveAddress(true, result.getLongitude(), fullAddress, result.getLatitude());
        } else {
            fullAddress = result.getAddressLine(0);
            historyManager.saveAddress(true, result.getLongitude(), fullAddress, result.getLatitude());
        }

        finish();
    }

    /**
     * Starts a full search. Its callback hides the progress bar and shows an Error toast when both
     * sources failed. Otherwise it toggles the Google logo by resultsFromPlaces and shows the
     * list. A null list without failure leaves the current list unchanged.
     */
    private void searchPlaces(String query) {
        firstRun = false;

        ///SHOW ROTATE
        progressBar.setVisibility(View.VISIBLE);
        progressBar.progressiveStart();

        searching = true;
        new AddressSearchTask(SearchActivity.this, new AddressSearchTask.ResultCallback() {
            @Override
            public void onResult(List<Address> results, boolean failed, boolean resultsFromPlaces) {
                progressBar.setVisibility(View.INVISIBLE);  ///HIDE ROTATE
                searching = false;
                if (failed) {
                    Toast.makeText(SearchActivity.this, "Error", Toast.LENGTH_LONG).show();
                } else {
                    ImageView glogo = (ImageView) findViewById(R.id.im_google);
                    glogo.setVisibility(resultsFromPlaces ? View.VISIBLE : View.GONE);
                    if (results != null) {
                        if (!isFinishing()) {
                            DirectionsActivity.AddressAdapter adapter = new DirectionsActivity.AddressAdapter(SearchActivity.this, R.layout.item_address, results);
                            ListView listView = (ListView) findViewById(R.id.listView);
                            listView.setAdapter(adapter);
                        }
                    }
                }
            }
        }, usePhoton, placesClient, originLat, originLng, this).execute(query);
    }

    private void setupActionBar() {
        android.support.v7.app.ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setTitle(R.string.title_activity_search);
        }
    }

    /**
     * Shows the saved history entries when the activity starts fresh.
     */
    private void loadRecentAddresses() {
        AddressHistory historyManager = new AddressHistory(this);
        List<Address> historyList = historyManager.loadAddresses(true);
        DirectionsActivity.AddressAdapter adapter = new DirectionsActivity.AddressAdapter(getApplicationContext(), R.layout.item_address, historyList);
        resultsList.setAdapter(adapter);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search);

        setupActionBar();

        placesClient = Places.getGeoDataClient(this);
        searchField = (EditText) findViewById(R.id.direction);
        progressBar = (SmoothProgressBar) findViewById(R.id.pocket);
        ImageButton b = (ImageButton) findViewById(R.id.button_search);
        resultsList = (ListView) findViewById(R.id.listView);
        // The Google logo is shown at start only when Places is the first source, and later
        // follows resultsFromPlaces.
        ImageView glogo = (ImageView) findViewById(R.id.im_google);

        // The button trims the query; the Enter key below passes it untrimmed.
        b.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                searchPlaces(searchField.getText().toString().trim());
            }
        });

        // Without extras the defaults stay: photon true and a null origin.
        Bundle parameters = getIntent().getExtras();
        if (parameters != null) {
            usePhoton = parameters.getBoolean("photon", true);
            originLat = parameters.getDouble("lat", 0.0);
            originLng = parameters.getDouble("lng", 0.0);
        }

        searchField.setOnKeyListener(new View.OnKeyListener() {
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Both the down and the up event of Enter are consumed so the field gets no
                // newline, but only the down event searches, giving one search per press.
                if (keyCode == KeyEvent.KEYCODE_ENTER) {
                    if (event.getAction() == KeyEvent.ACTION_DOWN) {
                        searchPlaces(searchField.getText().toString());
                    }
                    return true;
                }
                return false;
            }
        });

        searchField.addTextChangedListener(new TextWatcher() {
            public void afterTextChanged(Editable s) {
            }

            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Suggestions need at least two characters and start only after the first change.
                // Typing a then b on a fresh screen only clears firstRun on a, then queries ab.
                // Each change starts its own task, so suggestion lists arrive in completion order.
                if (s.length() > 1 && !firstRun) {
                    new GeocoderSearchTask(SearchActivity.this, new GeocoderSearchTask.GeocoderCallback() {
                        @Override
                        public void onResult(List<Address> result) {
                            // Empty suggestion lists are ignored, so the previous list stays.
                            if (resultsList != null && !searching && !result.isEmpty()) {
                                DirectionsActivity.AddressAdapter adapter = new DirectionsActivity.AddressAdapter(SearchActivity.this, R.layout.item_address, result);
                                resultsList.setAdapter(adapter);
                            }
                        }
                    }).execute(s.toString());
                }
                firstRun = false;
            }
        });

        // Set OnClickListener
        resultsList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {
                // An item may come from history, from the Geocoder or from either search source.
                final Address selectedItem = (Address) resultsList.getAdapter().getItem(position);
                progressBar.setVisibility(View.VISIBLE);
                progressBar.progressiveStart();

                // Items with a latitude are returned directly. Because hasLatitude is checked
                // first, getExtras is read only for items without one. An item with neither
                // coordinates nor an id is also returned as is.
                if (selectedItem.hasLatitude() || selectedItem.getExtras().getString("id","").isEmpty()) {
                    // if we have Lat & Lng, we can simply finish and return address
                    progressBar.setVisibility(View.INVISIBLE);
                    finishWithAddress(selectedItem);
                } else {
                    // otherwise, get more details first (= coordinates)
                    final String itemId = selectedItem.getExtras().getString("id");
                    // Fetches the place details by id to fill in the coordinates before finishing.
                    placesClient.getPlaceById(itemId).addOnCompleteListener(new com.google.android.gms.tasks.OnCompleteListener<PlaceBufferResponse>() {
                        @Override
                        public void onComplete(com.google.android.gms.tasks.Task<PlaceBufferResponse> task) {
                            try {
                                progressBar.setVisibility(View.INVISIBLE);
                                // getResult throws when the lookup failed, which lands in the
                                // catch and shows Error, with the progress bar already hidden.
                                PlaceBufferResponse places = task.getResult();

                                // Get the Place object from the buffer.
                                Place place = places.get(0);
                                selectedItem.setLatitude(place.getLatLng().latitude);
                                selectedItem.setLongitude(place.getLatLng().longitude);

                                // The buffer is released only after the coordinates have been
                                // copied into selectedItem.
                                places.release();
                                finishWithAddress(selectedItem);

                            } catch (Exception e) {
                                Toast.makeText(SearchActivity.this, "Error", Toast.LENGTH_LONG).show();
                            }
                        }
                    });
                }
            }
        });

        // After recreation, the saved photon flag replaces the intent value and the history list
        // is not reloaded. getDouble gives 0.0 for keys that were never saved.
        if (savedInstanceState != null) {
            savedLat = savedInstanceState.getDouble("lat");
            savedLng = savedInstanceState.getDouble("lng");
            usePhoton = savedInstanceState.getBoolean("photon");
        } else {
            loadRecentAddresses();
        }

        // Show Google Logo
        glogo.setVisibility(usePhoton ? View.GONE : View.VISIBLE);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Coordinates are written only when they were restored earlier; the photon flag is always
        // saved.
        if (savedLat != null && savedLng != null) {
            outState.putDouble("lat", savedLat);
            outState.putDouble("lng", savedLng);
        }
        outState.putBoolean("photon", usePhoton);

    }

}
