/*
 * Lets the user choose an origin and a destination address, then either requests a route that is
 * handed back to the calling screen or sends the destination to Google Maps navigation. Typing in
 * either FormField starts GeocoderSearchTask suggestions, while Enter or the search buttons run
 * AddressSearchTask; both fill the shared result list. Tapping a list entry, after resolving a
 * Places id to coordinates when needed, fills whichever field has its selected flag set and marks
 * it ready. ir needs both fields ready and starts DirectionsTask, whose answer arrives in
 * onRouteResult; gopremium needs only the destination and passes through permission checks before
 * openNavigation.
 */
package com.pelbezo.autovelox.autoveloxfissiemoibli.Directions;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.location.Address;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.support.v7.app.AppCompatActivity;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.google.android.gms.location.places.Place;
import com.google.android.gms.location.places.PlaceBufferResponse;
import com.google.android.gms.location.places.Places;
import com.google.android.gms.maps.model.LatLng;
import com.pelbezo.autovelox.autoveloxfissiemoibli.PermissionHelper;
import com.pelbezo.autovelox.autoveloxfissiemoibli.R;
import com.pelbezo.autovelox.autoveloxfissiemoibli.Widget.BgService;

import fr.castorflex.android.smoothprogressbar.SmoothProgressBar;

import java.util.List;

public class DirectionsActivity extends AppCompatActivity
        implements DirectionsTask.RouteCallback {

    /**
     * Request code checked in onActivityResult; a RESULT_OK reply for it makes this screen finish
     * with result code 1.
     */
    private final static int NAVIG = 7;
    private FormField originField;
    private FormField destinationField;
    private ListView resultList;
    private SmoothProgressBar progressBar;
    private ImageView googleLogo;
    /**
     * Stays true until a text change whose content differs from the my-position string; while
     * true, onTextChanged starts no geocoder lookup, so the initial origin text set in onCreate
     * triggers no search.
     */
    private boolean pristine = true;
    private boolean showFullAddress = false;
    /**
     * Passed to DirectionsTask in ir; it is not part of the saved state, so it keeps the value
     * read from the intent extras.
     */
    private boolean useOsr;
    /**
     * Passed to AddressSearchTask and used in onCreate to hide the Google logo when set.
     */
    private boolean usePhoton;
    /**
     * Boxed so they can stay null when no extras or saved state supplied them; onSaveInstanceState
     * stores them only when both are non-null.
     */
    private Double startLat;
    private Double startLng;
    /**
     * True while an AddressSearchTask is running; geocoder suggestions that arrive meanwhile are
     * dropped so they cannot replace the explicit search results.
     */
    private boolean searching;
    private com.google.android.gms.location.places.GeoDataClient placesClient;


    /**
     * Handles the click of an item in the address list.
     */
    private void applyAddress(Address address) {
        // The target field is chosen by the selected flags; if both are set, the origin wins. The
        // setText calls fire the field's TextWatcher, which clears ready and turns the text black,
        // so ready and the colour must be set after the text, as done here.
        if (originField.selected) {
            originField.setLatitude(address.getLatitude());
            originField.setLongitude(address.getLongitude());
            if (!showFullAddress) {

                // Joins the first two address lines, for example lines "A" and "B" give "A, B".
                originField.input.setText(address.getAddressLine(0) + ", " + address.getAddressLine(1));
            } else {
                originField.input.setText(address.getAddressLine(0));
            }
            // Ready tells ir and gopremium that the coordinates now match the text; any later edit
            // clears it again through the watcher.
            originField.ready = true;
            originField.input.setTextColor(Color.parseColor("#0D5875"));

            originField.setSelectedIndex(resultList.getSelectedItemPosition());
        } else if (destinationField.selected) {
            destinationField.setLatitude(address.getLatitude());
            destinationField.setLongitude(address.getLongitude());
            if (!showFullAddress) {

                destinationField.input.setText(address.getAddressLine(0) + ", " + address.getAddressLine(1));
            } else {
                destinationField.input.setText(address.getAddressLine(0));
            }
            destinationField.ready = true;
            destinationField.input.setTextColor(Color.parseColor("#0D5875"));
            destinationField.setSelectedIndex(resultList.getSelectedItemPosition());
        }
    }

    private void searchAddress(String query) {
        // Progress is shown and searching set before the task starts; the callback undoes both
        // whatever the outcome.
        progressBar.setVisibility(View.VISIBLE);

        searching = true;
        progressBar.progressiveStart();

        new AddressSearchTask(this, new AddressSearchTask.ResultCallback() {
            @Override
          public void onResult(List<Address> results, boolean error, boolean googleSearch) {
                progressBar.setVisibility(View.INVISIBLE);
                searching = false;
                if (error) {
                    Toast.makeText(DirectionsActivity.this, "Error", Toast.LENGTH_LONG).show();
                } else {
                    // The logo appears only when the results came from the Google search path.
                    googleLogo.setVisibility((googleSearch) ? View.VISIBLE : View.GONE);
                    if (results != null) {
                        // Guards against setting an adapter on views of a screen that is already
                        // closing.
                        if (isFinishing()) return;
                        ListView listView = (ListView) findViewById(R.id.listView);

                        // A new adapter replaces the list contents entirely, including recent
                        // addresses or earlier suggestions.
                        AddressAdapter adapter = new AddressAdapter(DirectionsActivity.this, R.layout.item_address, results);

                        listView.setAdapter(adapter);
                    }
                }
            }
        }, usePhoton, placesClient, startLat, startLng, getApplicationContext()).execute(query);
    }

    /**
     * Enables the Up arrow; its press is handled in onOptionsItemSelected.
     */
    private void setupActionBar() {
        android.support.v7.app.ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setTitle(R.string.title_activity_directions);
        }
    }

    /**
     * From Android M on, two gates run in order: location permission, then drawing over other
     * apps. Each failing gate shows a dialog and returns, so openNavigation runs only after both
     * pass; older versions go straight to it.
     */
    private void checkPermissions() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (!PermissionHelper.hasPermission(getApplicationContext())) {
                SweetAlertDialog sd = new SweetAlertDialog(this, SweetAlertDialog.NORMAL_TYPE)
                        .setTitleText(getString(R.string.perm_alert_title))
                        .setContentText(getString(R.string.perm_location_body))
                        .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                            @Override
                            public void onClick(SweetAlertDialog sDialog) {
                                // Opens this app's system details page so the user can grant the
                                // location permission by hand.
                                Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                                        Uri.fromParts("package", getPackageName(), null));
                                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                startActivity(intent);
                                sDialog.cancel();
                            }
                        }).setCancelText(getString(R.string.cancel));

                sd.show();

                return;
            }

            if (!Settings.canDrawOverlays(getApplicationContext())) {
                SweetAlertDialog alert = new PermissionHelper(getApplicationContext()).showOverlayPermissionDialog(DirectionsActivity.this, 197);
                alert.show();
                return;
            }
            openNavigation();
        } else {
            openNavigation();
        }
    }


    /**
     * Hides the keyboard, stores the destination in the address history, then launches navigation
     * to its coordinates.
     */
    private void openNavigation() {

        try {
            InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            try {
                // getCurrentFocus can be null when no view has focus; the resulting
                // NullPointerException is caught so navigation still proceeds.
                inputMethodManager.hideSoftInputFromWindow(this.getCurrentFocus().getWindowToken(), 0);
            } catch (NullPointerException e) {
                e.printStackTrace();
            }
            // For destination 45.1, 9.2 the URI becomes "google.navigation:q=45.1,9.2".
            String path = "google.navigation:q=" + destinationField.getLatitude() + "," + destinationField.getLongitude();
            // History is written before the launch, so it is kept even when Maps is missing and
            // the catch below runs.
            new AddressHistory(getApplicationContext()).saveAddress(false, destinationField.getLongitude(), destinationField.input.getText().toString(), destinationField.getLatitude());
            Uri gmmIntentUri = Uri.parse(path);
            Intent mapIntent = new Intent(Intent.ACTION_VIEW, gmmIntentUri);
            // Restricting the package means only Google Maps can take the intent; without it
            // installed startActivity throws ActivityNotFoundException, handled below.
            mapIntent.setPackage("com.google.android.apps.maps");
            startActivity(mapIntent);
            // Reached only if startActivity did not throw.
            BgService.startWidget(getApplicationContext(), false);

        } catch (ActivityNotFoundException e) {
            Toast.makeText(DirectionsActivity.this, getString(R.string.GMnotperm), Toast.LENGTH_LONG).show();
            e.printStackTrace();
        }
    }

    /**
     * Uses the same history flag (false) as the saveAddress calls in this class; onCreate calls it
     * only on a fresh start, not when restoring saved state.
     */
    private void loadRecentAddresses() {
        List<Address> addresses = new AddressHistory(this).loadAddresses(false);
        AddressAdapter adapter = new AddressAdapter(getApplicationContext(), R.layout.item_address, addresses);
        resultList.setAdapter(adapter);

    }

    @Override
    public void onRouteResult(boolean hasError, String[] result, LatLng origin, LatLng destination) {
        // Only a non-null route with hasError false closes the screen. Otherwise the activity
        // stays open with no message. The coordinates sent back are taken from the two fields.
        if (result != null && !hasError) {

            // The checkbox states are read when the route arrives, not when the request started,
            // so a change made during the request is what gets returned.
            CheckBox tolls = (CheckBox) findViewById(R.id.Tolls);
            CheckBox highways = (CheckBox) findViewById(R.id.Highways);

            Intent data = new Intent();

            data.putExtra("lat1", originField.getLatitude());
            data.putExtra("lng1", originField.getLongitude());
            data.putExtra("lat2", destinationField.getLatitude());
            data.putExtra("lng2", destinationField.getLongitude());
            data.putExtra("tolls", tolls.isChecked());
            data.putExtra("highway", highways.isChecked());
            data.putExtra("line", result);
            setResult(RESULT_OK, data);
            finish();
        }
    }

    /**
     * Requires only the destination to be ready; the origin is not used on this path.
     */
    public void gopremium(View view) {

        SweetAlertDialog alert;
        if (destinationField.ready == true) {
            SharedPreferences perf = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
            boolean first = perf.getBoolean("firstpremiumacli", true);
            if (!first) {
                checkPermissions();

            } else {
                // The flag is cleared before the explanatory dialog is shown, so the dialog
                // appears once even if the user cancels it; later calls go straight to
                // checkPermissions.
                perf.edit().putBoolean("firstpremiumacli", false).apply();
                alert = new SweetAlertDialog(this, SweetAlertDialog.NORMAL_TYPE)
                        .setTitleText(getString(R.string.GoogleNavigation))
                        .setContentText(getString(R.string.GoogleNavigation_text))
                        .setConfirmText(getString(R.string.perm_ok_button))
                        .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                            @Override
                            public void onClick(SweetAlertDialog sDialog) {
                                checkPermissions();
                                sDialog.cancel();
                            }
                        })
                        .setCancelText(getString(R.string.cancel));
                alert.show();
            }

        } else {
            alert = new SweetAlertDialog(this, SweetAlertDialog.WARNING_TYPE)
                    .setTitleText("Oops...")
                    .setContentText(getString(R.string.noready));
            alert.show();
        }


    }

    /**
     * Three outcomes: origin still shows the my-position text with latitude exactly 0, meaning no
     * start coordinates were passed in, gives a warning; both fields ready opens a confirmation;
     * anything else reports not ready. Example: started without extras, the origin keeps latitude
     * 0 and its default text, so the first branch fires.
     */
    public void ir(View v) {
        String word = originField.input.getText().toString();
        SweetAlertDialog alert1;
        if (originField.getLatitude() == 0 && word.equals(getString(R.string.mypositionwidget))) {
            alert1 = new SweetAlertDialog(this, SweetAlertDialog.WARNING_TYPE)
                    .setTitleText(getString(R.string.indirizzisu))
                    .setContentText(getString(R.string.indirrizino));
            alert1.show();
        } else if (originField.ready && destinationField.ready) {

            SweetAlertDialog alert2 = new SweetAlertDialog(this, SweetAlertDialog.NORMAL_TYPE).setTitleText(getString(R.string.warningtitle))
                    .setContentText(getString(R.string.warningmessage))
                    .setConfirmText(getString(R.string.perm_ok_button))
                    .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                        @Override
                        public void onClick(SweetAlertDialog sDialog) {
                            CheckBox tolls = (CheckBox) findViewById(R.id.Tolls);
                            CheckBox highways = (CheckBox) findViewById(R.id.Highways);
                            // The destination is saved to history on confirm, before the route is
                            // known.
                            new AddressHistory(getApplicationContext()).saveAddress(false, destinationField.getLongitude(), destinationField.input.getText().toString(), destinationField.getLatitude());
                            sDialog.dismissWithAnimation();
                            LatLng origin = new LatLng(originField.getLatitude(), originField.getLongitude());
                            LatLng destination = new LatLng(destinationField.getLatitude(), destinationField.getLongitude());

                            // Fixed travel mode "driving"; the result comes back through
                            // onRouteResult because this activity is the callback.
                            new DirectionsTask(DirectionsActivity.this, origin, destination, tolls.isChecked(), highways.isChecked(), DirectionsActivity.this, "driving", false, useOsr)
                                    .execute();
                        }
                    })
                    .setCancelText(getString(R.string.cancel));

            alert2.show();

        } else {
            alert1 = new SweetAlertDialog(this, SweetAlertDialog.WARNING_TYPE)
                    .setTitleText("Oops...")
                    .setContentText(getString(R.string.noready));
            alert1.show();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case (NAVIG): {
                if (resultCode == RESULT_OK) {
                    // Passes result code 1 up to the caller and closes this screen.
                    setResult(1, new Intent());
                    finish();
                }
                break;
            }
        }
    }

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // The content view must be set before the FormFields are built, because their constructor
        // looks up the EditText by id.
        setContentView(R.layout.activity_directions);

        placesClient = Places.getGeoDataClient(this);

        originField = new FormField(R.id.origen);
        destinationField = new FormField(R.id.destino);
        progressBar = (SmoothProgressBar) findViewById(R.id.pocket);
        googleLogo = (ImageView) findViewById(R.id.im_google);
        this.resultList = (ListView) findViewById(R.id.listView);

        // This setText fires the watcher, but pristine is still true and the text equals the
        // my-position string, so no lookup starts and pristine stays true.
        originField.input.setText(this.getResources().getString(R.string.mypositionwidget));
        originField.input.setTextColor(Color.parseColor("#0D5875"));
        // The origin starts ready and the destination starts selected, so a first list tap fills
        // the destination.
        originField.ready = true;
        originField.selected = false;
        destinationField.selected = true;
        destinationField.input.requestFocus();


        Bundle tmp = getIntent().getExtras();
        if (tmp != null) {
            // Missing keys give 0, which ir later treats as no known start position.
            startLat = tmp.getDouble("lat", 0D);
            startLng = tmp.getDouble("lng", 0D);
            useOsr = tmp.getBoolean("osr");
            usePhoton = tmp.getBoolean("photon");

            originField.setLongitude(startLng);
            originField.setLatitude(startLat);
        }


        resultList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                final Address address = (Address) resultList.getAdapter().getItem(position);

                progressBar.setVisibility(View.VISIBLE);
                progressBar.progressiveStart();
                // Entries with no coordinates but a non-empty "id" extra are resolved through
                // Places before being applied; others are applied at once.
                if (!address.hasLatitude() && !address.getExtras().getString("id", "").isEmpty()) {
                    String placeId = address.getExtras().getString("id");
                    placesClient.getPlaceById(placeId).addOnCompleteListener(new com.google.android.gms.tasks.OnCompleteListener<PlaceBufferResponse>() {
                        @Override
                        public void onComplete(com.google.android.gms.tasks.Task<PlaceBufferResponse> task) {
                            try{
                                progressBar.setVisibility(View.INVISIBLE);
                                // getResult throws if the lookup failed; that and any other
                                // exception here end in the Error toast, with the progress bar
                                // already hidden.
                                PlaceBufferResponse places = task.getResult();
                                Place place = places.get(0);
                                address.setLatitude(place.getLatLng().latitude);
                                address.setLongitude(place.getLatLng().longitude);
                                // The place buffer is released once the coordinates have been
                                // copied into the Address.
                                places.release();
                                applyAddress(address);
                            }catch (Exception e){
                                Toast.makeText(DirectionsActivity.this, "Error", Toast.LENGTH_LONG).show();
                            }
                        }
                    });
                } else {
                    progressBar.setVisibility(View.INVISIBLE);
                    applyAddress(address);
                }
            }

        });

        if (bundle != null) {
            // Each restored setText fires the watcher, which clears ready and sets selected; the
            // bundle values on the next lines overwrite those flags, so they must follow the text.
            originField.input.setText(bundle.getString("form1text"));
            originField.ready = bundle.getBoolean("form1ready");
            originField.selected = bundle.getBoolean("form1selected");
            originField.setLatitude(bundle.getDouble("form1lat"));
            originField.setLongitude(bundle.getDouble("form1lng"));

            destinationField.input.setText(bundle.getString("form2text"));
            destinationField.ready = bundle.getBoolean("form2ready");
            destinationField.selected = bundle.getBoolean("form2selected");
            destinationField.setLatitude(bundle.getDouble("form2lat"));
            destinationField.setLongitude(bundle.getDouble("form2lng"));

            // Saved values replace those read from the extras; when they were not saved, getDouble
            // returns 0.
            startLat = bundle.getDouble("lat");
            startLng = bundle.getDouble("lng");
            usePhoton = bundle.getBoolean("photon");

        } else {
            loadRecentAddresses();
        }

        // Initial logo state; each later search result sets it again.
        googleLogo.setVisibility((usePhoton) ? View.GONE : View.VISIBLE);

        setupActionBar();

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        switch (id) {
            case android.R.id.home:
                // The Up arrow closes the screen with result code 100.
                setResult(100, new Intent());
                finish();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    /**
     * Saves the current route attempt data.
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // These keys must match the ones read back in onCreate; renaming one side breaks
        // restoring.
        outState.putString("form1text", originField.input.getText().toString());
        outState.putBoolean("form1ready", originField.ready);
        outState.putBoolean("form1selected", originField.selected);
        outState.putDouble("form1lat", originField.getLatitude());
        outState.putDouble("form1lng", originField.getLongitude());
        outState.putString("form2text", destinationField.input.getText().toString());
        outState.putBoolean("form2ready", destinationField.ready);
        outState.putBoolean("form2selected", destinationField.selected);
        outState.putDouble("form2lat", destinationField.getLatitude());
        outState.putDouble("form2lng", destinationField.getLongitude());


        if (startLat != null && startLng != null) {
            outState.putDouble("lat", startLat);
            outState.putDouble("lng", startLng);
        }
        outState.putBoolean("photon", usePhoton);
        super.onSaveInstanceState(outState);
    }


    public void search1(View view) {

        // With the origin containing the my-position text, no search runs but the origin is still
        // made the target, so tapping a listed entry replaces the current position.
        if (!originField.input.getText().toString().contains(getString(R.string.mypositionwidget))) {
            searchAddress(originField.input.getText().toString());
        }
        originField.selected = true;
        destinationField.selected = false;
    }

    /**
     * Makes the destination the target before searching, so a list tap fills it.
     */
    public void search2(View view) {
        originField.selected = false;
        destinationField.selected = true;
        searchAddress(destinationField.input.getText().toString());

    }


    public static class AddressAdapter extends ArrayAdapter<Address> {

        public AddressAdapter(Context context, int resource, List<Address> items) {
            super(context, resource, items);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            int count = getItem(position).getMaxAddressLineIndex();
            String addressLine = "";
            String addressLine2 = "";

            StringBuilder addressLineBuilder = new StringBuilder();
            // Loops from 0 to the highest line index inclusive; for lines "A", "B", "C" (max index
            // 2) the top text is "A" and the bottom "B, C". A max index of -1 skips the loop and
            // leaves both texts empty.
            for (int a = 0; a <= count; a++) {
                if (!getItem(position).getAddressLine(a).equals("")) {
                    if (a == 0) {
                        addressLine = addressLine + getItem(position).getAddressLine(a);
                    } else {
                        addressLineBuilder.append(getItem(position).getAddressLine(a));
                        if (a < count) addressLineBuilder.append(", ");
                    }
                }
            }
            addressLine2 = addressLineBuilder.toString();
            // Recycled row views are reused; a new one is inflated only when none is offered.
            if (convertView == null) {
                convertView = LayoutInflater.from(getContext()).inflate(R.layout.item_address, parent, false);
            }
            TextView t1 = (TextView) convertView.findViewById(R.id.tvItem);
            TextView t2 = (TextView) convertView.findViewById(R.id.tvItem2);
            t1.setText(addressLine);
            t2.setText(addressLine2);

            return convertView;
        }
    }

    /**
     * Wraps one EditText with its coordinates and two flags: selected marks the field that list
     * taps fill, ready marks that its coordinates match its text.
     */
    class FormField {
        final EditText input;
        double latitude = 0.0d;
        double longitude = 0.0d;
        int selectedIndex;
        boolean selected = false, ready = false;

        FormField(int inputField) {
            input = (EditText) findViewById(inputField);
            // Any edit turns the text black, makes the field the target and clears ready, so a
            // chosen address must be picked again after it is changed.
            input.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence sq, int start, int count, int after) {
                    input.setTextColor(Color.parseColor("#000000"));
                    selected = true;

                }

                @Override
                public void onTextChanged(final CharSequence cs, int start, int before, int count) {


                    ready = false;
                    selected = true;
                    outerActivity().showFullAddress = true;
                    String in = input.getText().toString();


                    // Lookup runs only for more than one character, text other than the
                    // my-position string, and after pristine has been cleared; each keystroke
                    // starts its own task.
                    if (cs.length() > 1 && !in.equals(getString(R.string.mypositionwidget)) && !pristine) {
                        new GeocoderSearchTask(DirectionsActivity.this, new GeocoderSearchTask.GeocoderCallback() {


                            @Override
                            public void onResult(List<Address> addresses) {
                                // Suggestions are dropped while an explicit search runs or when
                                // none were found, leaving the current list in place.
                                if (resultList != null && !searching && !addresses.isEmpty()) {
                                    AddressAdapter adapter = new AddressAdapter(DirectionsActivity.this, R.layout.item_address, addresses);
                                    resultList.setAdapter(adapter);
                                }
                            }
                        }).execute(cs.toString());
                    }
                    if (!in.equals(getString(R.string.mypositionwidget)))
                        pristine = false;

                }

                @Override
                public void afterTextChanged(Editable editable) {
                    selected = true;
                }
            });
            input.setOnFocusChangeListener(new View.OnFocusChangeListener() {

                @Override
                public void onFocusChange(View v, boolean hasFocus) {
                    // Selected follows focus, so moving into the other field switches which field
                    // list taps fill.
                    selected = hasFocus;
                }
            });
            input.setOnKeyListener(new View.OnKeyListener() {
                @Override
                public boolean onKey(View v, int keyCode, KeyEvent event) {
                    // Search runs on the key-down; returning true for both down and up consumes
                    // Enter so it is not handled further.
                    if (keyCode == KeyEvent.KEYCODE_ENTER) {
                        if (event.getAction() == KeyEvent.ACTION_DOWN) {
                            searchAddress(input.getText().toString());
                            selected = true;
                        }
                        return true;
                    }
                    return false;
                }
            });


        }

        double getLatitude() {
            return this.latitude;
        }

        void setLatitude(double latitude) {
            this.latitude = latitude;
        }

        void setSelectedIndex(int selectedIndex) {
            this.selectedIndex = selectedIndex;
        }

        double getLongitude() {
            return this.longitude;
        }

        void setLongitude(double longitude) {
            this.longitude = longitude;
        }

        /**
         * Gives the watcher access to the enclosing activity's showFullAddress field.
         */
        final DirectionsActivity outerActivity() {
            return DirectionsActivity.this;
        }
    }
}
