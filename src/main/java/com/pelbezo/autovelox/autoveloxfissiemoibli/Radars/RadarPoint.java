/*
 * Holds one radar report for the map: a fixed position, id, type and category ids, plus mutable
 * vote counts, confirmations, address and note. It implements the clustering library's
 * ClusterItem, so getPosition feeds the clusterer, while getTitle and getSnippet return null.
 */
package com.pelbezo.autovelox.autoveloxfissiemoibli.Radars;

import com.google.android.gms.maps.model.LatLng;
import com.google.maps.android.clustering.ClusterItem;

public class RadarPoint implements ClusterItem {

    private final double lat;
    private final double lng;
    private final int radarId;
    private String address;
    /**
     * The counts default to 0, so a point from the shorter constructor scores 0 until votes are
     * set.
     */
    private int upVotes = 0, downVotes = 0, categoryId = 0, subcategoryId = 0, confirmations = 0;
    private final String type;
    private String name;
    private long timestamp;

    public RadarPoint(double lat, double lng, final String type, int radarId, int categoryId, int subcategoryId) {
        this.lat = lat;
        this.lng = lng;
        this.type = type;
        this.radarId = radarId;
        // Only this constructor seeds address; the longer one leaves it null until setAddress is
        // called.
        this.address = type; // l'indirizzo parte uguale al tipo
        this.categoryId = categoryId;
        this.subcategoryId = subcategoryId;
    }

    /**
     * This constructor leaves address null and confirmations at 0. It is the only one that sets
     * timestamp, which otherwise stays 0.
     */
    public RadarPoint(double lat, double lng, final String type, int radarId, int categoryId, int subcategoryId, int upvotes, int 	downvotes, long timestamp) {
        this.lat = lat;
        this.lng = lng;
        this.type = type;
        this.radarId = radarId;
        this.upVotes = upvotes;
        this.downVotes = downvotes;
        this.categoryId = categoryId;
        this.subcategoryId = subcategoryId;
        this.timestamp = timestamp;
    }

    public void setUpVotes(int up) {
        upVotes = up;
    }
    public int getUpVotes() {
        return upVotes;
    }

    public void setDownVotes(int down) {
        downVotes = down;
    }
    public int getDownVotes() {
        return downVotes;
    }

    public int getScore() {
        // Net votes, which may be negative; for example, 5 up and 2 down give 3.
        return upVotes - downVotes;
    }

    public void setNote(String note) {
        // setNote and getNote are the only accessors of the name field.
        name = note;
    }
    public String getNote() {
        return name;
    }

    public void setConfirmations(int confirm) {
        confirmations = confirm;
    }
    public int getConfirmations() {
        return confirmations;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public double getLat() {
        return lat;
    }
    public double getLng() {
        return lng;
    }
    public int getRadarId() {
        return radarId;
    }
    public String getType() {
        return type;
    }

    @Override
    public LatLng getPosition() {
        // A new LatLng is built on each call from the fixed coordinates.
        return new LatLng(lat, lng);
    }

    @Override
    public String getTitle() {
        return null;
    }

    public void setAddress(String adrs) {address = adrs;}
    public String getAddress() {
        return address;
    }

    public int getCategoryId() {
        return categoryId;
    }
    public int getSubcategoryId() {
        return subcategoryId;
    }

    @Override
    public String getSnippet() {
        return null;
    }
}
