package com.pelbezo.autovelox.autoveloxfissiemoibli.StreetView;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.google.android.gms.maps.model.LatLng;
import com.pelbezo.autovelox.autoveloxfissiemoibli.StreetViewActivity;

import java.util.Locale;

/**
 * Shows the street view of the "loc" LatLng extra in a WebView when the "webb" extra (street view
 * mode 3) asks for this web viewer; otherwise it hands the place and the item's type ("221") on to
 * the in-app panorama, StreetViewActivity, and closes. No result is set, so callers get
 * RESULT_CANCELED when it closes.
 */
public class StreetViewWeb extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        LatLng loc = getIntent().getParcelableExtra("loc");
        // Without a location there is nothing to show.
        if (loc == null) {
            finish();
            return;
        }
        if (!getIntent().getBooleanExtra("webb", false)) {
            startActivity(new Intent(this, StreetViewActivity.class).putExtra("budleocation", loc.latitude)
                    .putExtra("adfasdfwa", loc.longitude).putExtra("221", getIntent().getIntExtra("221", 0)));
            finish();
            return;
        }

        WebView webView = new WebView(this);
        webView.getSettings().setJavaScriptEnabled(true);
        // Pages open inside this screen instead of leaving for another app.
        webView.setWebViewClient(new WebViewClient());
        setContentView(webView);

        webView.loadUrl(String.format(Locale.US,
                "https://www.google.com/maps/@?api=1&map_action=pano&viewpoint=%f,%f", loc.latitude, loc.longitude));
    }
}
