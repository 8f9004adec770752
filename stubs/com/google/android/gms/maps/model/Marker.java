// Stand-in for Google Play services Maps' Marker (play-services-maps is not served for the support
// library): a marker kept by its GoogleMap. Nothing is drawn; showInfoWindow asks the map's
// InfoWindowAdapter for the window as the real map does.
package com.google.android.gms.maps.model;

import android.view.View;

import com.google.android.gms.maps.GoogleMap;

import java.util.Collection;

public final class Marker {
    private final Collection<Marker> owner;
    private final GoogleMap.InfoWindowAdapter infoWindow;
    private LatLng position;
    private String title;
    private String snippet;
    private float rotation;
    private boolean visible = true;
    private boolean infoWindowShown;
    private Object tag;

    /** Made by GoogleMap.addMarker: owner holds the map's markers, infoWindow is the map's adapter. */
    public Marker(MarkerOptions options, Collection<Marker> owner, GoogleMap.InfoWindowAdapter infoWindow) {
        this.owner = owner;
        this.infoWindow = infoWindow;
        this.position = options.getPosition();
        this.title = options.getTitle();
        this.snippet = options.getSnippet();
        this.rotation = options.getRotation();
    }

    public void remove() {
        infoWindowShown = false;
        owner.remove(this);
    }

    public LatLng getPosition() {
        return position;
    }

    public void setPosition(LatLng position) {
        if (position == null) throw new IllegalArgumentException("latlng cannot be null - a position is required.");
        this.position = position;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getSnippet() {
        return snippet;
    }

    public void setSnippet(String snippet) {
        this.snippet = snippet;
    }

    public void setRotation(float rotation) {
        this.rotation = rotation;
    }

    public void setVisible(boolean visible) {
        this.visible = visible;
        if (!visible) infoWindowShown = false;
    }

    public Object getTag() {
        return tag;
    }

    public void setTag(Object tag) {
        this.tag = tag;
    }

    public void showInfoWindow() {
        if (!owner.contains(this) || !visible) return;
        infoWindowShown = true;
        View window = infoWindow.getInfoWindow(this);
        if (window == null && infoWindowShown) infoWindow.getInfoContents(this);
    }

    public void hideInfoWindow() {
        infoWindowShown = false;
    }
}
