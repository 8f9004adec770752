/*
 * Shares a radar in two stages. The static shareRadar reverse-geocodes the radar's position,
 * builds a title, an address line and a link with slightly jittered coordinates, saves a snapshot
 * of the map as a JPEG in app storage, and starts this activity with the text, link and file path
 * as extras. The activity then shows that text and image, and share assembles a send intent from
 * whichever parts the three checkboxes select.
 */
package com.pelbezo.autovelox.autoveloxfissiemoibli;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.location.Address;
import android.net.Uri;
import android.os.Bundle;
import android.support.graphics.drawable.VectorDrawableCompat;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.FileProvider;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.LatLng;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.pelbezo.autovelox.autoveloxfissiemoibli.AppUtils.GeocodeTask;
import com.pelbezo.autovelox.autoveloxfissiemoibli.Radars.RadarPoint;

import java.io.File;
import java.io.FileOutputStream;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Locale;
import java.util.Random;

/**
 * Lets the user choose what to share: text, link and map screenshot.
 */
public class ShareActivity extends AppCompatActivity {

    private String imagePath;
    private String link;
    private CheckBox shareNameBox;
    private CheckBox shareLinkBox;
    private CheckBox shareScreenshotBox;
    private TextView shareText;

    /**
     * Shares radar using text, screenshot and url.
     *
     * @param radar       {@link RadarPoint} to share, required
     * @param context     {@link Context} required
     * @param mGoogleMap  {@link GoogleMap} required
     * @param progressBar {@link ProgressBar} the progress bar to show while sharing is not ready
     * @param country     a string, representing current country
     */
    public static void shareRadar(final RadarPoint radar, final Context context, final GoogleMap mGoogleMap,
                                  final ProgressBar progressBar, final String country) {
        //FIREBASE
        Bundle bundle = new Bundle();
        bundle.putString(FirebaseAnalytics.Param.CONTENT_TYPE, "Bar2");
        bundle.putString(FirebaseAnalytics.Param.ITEM_NAME, "Share");
        bundle.putString(FirebaseAnalytics.Param.ITEM_ID, "2");
        // Logs the share as a select-content event before geocoding starts.
        FirebaseAnalytics.getInstance(context).logEvent(FirebaseAnalytics.Event.SELECT_CONTENT, bundle);
        GeocodeTask.ResultListener resultListener = new GeocodeTask.ResultListener() {
            @Override
            public void onAddressResult(final Address address) {
                final String addr;
                String address2 = "";
                // The address line is the thoroughfare followed by the sub-thoroughfare, or either
                // one alone when the other is null; it stays null when the address has neither,
                // and is empty when geocoding gave no address.
                if (address != null) {
                    address2 = address.getThoroughfare();
                    if (address.getSubThoroughfare() != null) {
                        address2 = address2 != null ? address2 + " " + address.getSubThoroughfare()
                                : address.getSubThoroughfare();
                    }
                }
                addr = address2;
                // The progress bar shown by the pre-execute listener is hidden as soon as a result
                // arrives, before the snapshot is taken.
                progressBar.setVisibility(View.GONE);
                //share radar text
                String titleRadar;
                String[] radarArray = context.getResources().getStringArray(R.array.radars_array2);
                // Radar ids 1 to 3 take their titles from the string array, with id 1 also adding
                // the radar's type; any other id uses the radar's address.
                switch (radar.getRadarId()) {
                    case 1:
                        titleRadar = radarArray[0] + " " + radar.getType();
                        break;
                    case 2:
                        titleRadar = radarArray[1];
                        break;
                    case 3:
                        titleRadar = radarArray[2];
                        break;
                    default:
                        titleRadar = radar.getAddress();
                }
                final String title = titleRadar;
                // generate screenshot preview
                Intent shareIntent = new Intent();
                shareIntent.setAction(Intent.ACTION_SEND);
                final String link;

                Random r = new Random();
                double randResult = r.nextDouble();
                // nextDouble lies in [0,1) and nextInt(2) is 0 or 1, so each offset lies in
                // (-1,1); dividing by 6500 or 7000 moves a coordinate by less than that fraction
                // of its value.
                double randResultLat = randResult - r.nextInt(2);
                double randResult1 = r.nextDouble();
                double randResultLng = randResult1 - r.nextInt(2);
                // English symbols with a dot separator keep the query numbers independent of
                // locale; the pattern keeps at most four decimals and drops trailing zeros.
                DecimalFormatSymbols otherSymbols = new DecimalFormatSymbols(Locale.ENGLISH);
                otherSymbols.setDecimalSeparator('.');
                DecimalFormat decim = new DecimalFormat("#.####", otherSymbols);
                // For example, a latitude of 45.0 with an offset of 0.5 becomes 45 × (1 +
                // 0.5/6500) ≈ 45.003462, written as 45.0035.
                link = "http://" + context.getString(R.string.url) + context.getString(R.string.urlLink)
                        + "?lat=" + decim.format(radar.getLat() * (1 + randResultLat / 6500))
                        + "&lng=" + decim.format(radar.getLng() * (1 + randResultLng / 7000))
                        + "&country=" + country + "&type=" + radar.getRadarId();
                // Taken once here and used inside the callback as the JPEG file name in the images
                // folder of internal storage.
                final long currentTimeMillis = System.currentTimeMillis();

                try {
                    // The snapshot callback runs later, so everything it uses is captured in final
                    // locals; any failure here or in the callback is only printed, and then no
                    // share screen opens.
                    mGoogleMap.snapshot(new GoogleMap.SnapshotReadyCallback() {
                        @Override
                        public void onSnapshotReady(Bitmap bmp) {
                            FileOutputStream fout;
                            try {
                                File f = new File(context.getFilesDir(), "images");
                                if (!f.exists()) {
                                    f.mkdirs();
                                }
                                f = new File(f, Long.toString(currentTimeMillis) + ".jpg");
                                if (!f.exists()) {
                                    f.createNewFile();
                                }
                                fout = new FileOutputStream(f);
                                // The stream is flushed and closed before the file path is handed
                                // on in the intent.
                                bmp.compress(Bitmap.CompressFormat.JPEG, 100, fout);
                                fout.flush();
                                fout.close();
                                Intent shareIntent = new Intent(context, ShareActivity.class);
                                // The address is appended whenever it is non-null, so an empty
                                // address still leaves a trailing newline after the title.
                                shareIntent.putExtra(Intent.EXTRA_TEXT, addr != null ? title + "\n" + addr : title);
                                shareIntent.putExtra("link", link);
                                shareIntent.putExtra(Intent.EXTRA_STREAM, f.getPath());
                                context.startActivity(shareIntent);
                            } catch (Throwable e) {
                                e.printStackTrace();
                            }
                        }
                    });
                } catch (Throwable e) {
                    e.printStackTrace();
                }
            }
        };

        GeocodeTask.PreExecuteListener preExecuteListener = new GeocodeTask.PreExecuteListener() {
            @Override
            public void onStart() {
                progressBar.setVisibility(View.VISIBLE);
            }
        };

        // The task gets the radar's coordinates and both listeners; no reference to it is kept.
        new GeocodeTask(context, new LatLng(radar.getLat(), radar.getLng()), preExecuteListener, resultListener);
    }

    private void setupToolbar() {
        Toolbar toolbar = findViewById(R.id.share_toolbar);
        Drawable icon = VectorDrawableCompat.create(getResources(), R.drawable.ic_share_black_24dp, null);
        icon.setColorFilter(ContextCompat.getColor(getApplicationContext(), R.color.activity_grey), PorterDuff.Mode.SRC_ATOP);
        toolbar.setNavigationIcon(icon);
        toolbar.setTitleTextColor(ContextCompat.getColor(this, R.color.activity_grey));
        toolbar.setTitle(R.string.share);
        setSupportActionBar(toolbar);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_share);

        shareNameBox = findViewById(R.id.share_name);
        shareLinkBox = findViewById(R.id.share_link);
        shareScreenshotBox = findViewById(R.id.share_screenshot);
        ImageView shareImage = findViewById(R.id.share_image);
        shareText = findViewById(R.id.share_et);
        Bundle extras = getIntent().getExtras();
        imagePath = extras.getString(Intent.EXTRA_STREAM, "");

        shareText.setText(extras.getString(Intent.EXTRA_TEXT, ""));

        link = extras.getString("link", "");

        // The stored value is a plain file path, parsed as a URI only to load the preview image.
        Uri imgUri = Uri.parse(imagePath);
        shareImage.setImageURI(imgUri);
        setupToolbar();
    }

    /**
     * The message starts with the edited text when the name box is checked, and the link follows
     * on a new line only if text is already there: both checked gives text, newline, link; only
     * the link box gives the link alone; neither gives an empty message.
     */
    public void share(View view) {
        Intent sharingIntent = new Intent();
        sharingIntent.setAction(Intent.ACTION_SEND);
        sharingIntent.putExtra(Intent.EXTRA_TEXT, shareText.getText());
        String message = "";
        if (shareNameBox.isChecked()) {
            message += shareText.getText();
        }
        if (shareLinkBox.isChecked()) {
            if (!message.isEmpty()) {
                message += "\n";
            }
            message += link;
        }
        // Replaces the text extra set a few lines earlier, so only the assembled message is sent.
        sharingIntent.putExtra(Intent.EXTRA_TEXT, message);

        if (shareScreenshotBox.isChecked()) {
            sharingIntent.setType("image/*");
            Uri imageUri = FileProvider.getUriForFile(getApplicationContext(),
                    "com.pelbezo.autovelox.autoveloxfissiemoibli.fileprovider",
                    new File(imagePath));
            sharingIntent.putExtra(Intent.EXTRA_STREAM, imageUri);
        } else {
            sharingIntent.setType("text/plain");
        }
        startActivity(Intent.createChooser(sharingIntent, "Share image via:"));
    }
}
