// Stand-in for Google Play services Maps' MarkerOptions (play-services-maps is not served for the
// support library): what GoogleMap.addMarker makes a marker of; it travels in intents (Parcelable).
package com.google.android.gms.maps.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Maps' MarkerOptions also holds alpha, visibility, z-index and an info-window anchor, and has
 * getters for anchor, draggable and flat; this stub has none of these, so those values can be
 * neither read back nor carried through its parcel.
 */
public final class MarkerOptions implements Parcelable {
    private LatLng position;
    private String title;
    private String snippet;
    private BitmapDescriptor icon;
    private float anchorU = 0.5f;
    private float anchorV = 1.0f;
    private float rotation;
    private boolean draggable;
    private boolean flat;

    public MarkerOptions() {
    }

    public MarkerOptions position(LatLng position) {
        if (position == null) throw new IllegalArgumentException("latlng cannot be null - a position is required.");
        this.position = position;
        return this;
    }

    public MarkerOptions title(String title) {
        this.title = title;
        return this;
    }

    public MarkerOptions snippet(String snippet) {
        this.snippet = snippet;
        return this;
    }

    public MarkerOptions icon(BitmapDescriptor icon) {
        this.icon = icon;
        return this;
    }

    public MarkerOptions anchor(float u, float v) {
        this.anchorU = u;
        this.anchorV = v;
        return this;
    }

    public MarkerOptions rotation(float rotation) {
        this.rotation = rotation;
        return this;
    }

    public MarkerOptions draggable(boolean draggable) {
        this.draggable = draggable;
        return this;
    }

    public MarkerOptions flat(boolean flat) {
        this.flat = flat;
        return this;
    }

    public LatLng getPosition() {
        return position;
    }

    public String getTitle() {
        return title;
    }

    public String getSnippet() {
        return snippet;
    }

    public BitmapDescriptor getIcon() {
        return icon;
    }

    public float getRotation() {
        return rotation;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        out.writeParcelable(position, flags);
        out.writeString(title);
        out.writeString(snippet);
        out.writeInt(icon != null ? 1 : 0);
        if (icon != null) icon.writeToParcel(out, flags);
        out.writeFloat(anchorU);
        out.writeFloat(anchorV);
        out.writeFloat(rotation);
        out.writeInt(draggable ? 1 : 0);
        out.writeInt(flat ? 1 : 0);
    }

    public static final Parcelable.Creator<MarkerOptions> CREATOR = new Parcelable.Creator<MarkerOptions>() {
        @Override
        public MarkerOptions createFromParcel(Parcel in) {
            MarkerOptions o = new MarkerOptions();
            o.position = in.readParcelable(LatLng.class.getClassLoader());
            o.title = in.readString();
            o.snippet = in.readString();
            if (in.readInt() != 0) o.icon = BitmapDescriptor.readFromParcel(in);
            o.anchorU = in.readFloat();
            o.anchorV = in.readFloat();
            o.rotation = in.readFloat();
            o.draggable = in.readInt() != 0;
            o.flat = in.readInt() != 0;
            return o;
        }

        @Override
        public MarkerOptions[] newArray(int size) {
            return new MarkerOptions[size];
        }
    };
}
