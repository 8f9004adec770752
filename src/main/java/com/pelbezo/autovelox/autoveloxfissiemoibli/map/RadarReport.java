/*
 * Holds a radar's vote counts and street address, which Gson turns into a marker snippet under the
 * short keys "vu", "vd" and "ad".
 */
package com.pelbezo.autovelox.autoveloxfissiemoibli.map;

import com.google.gson.annotations.SerializedName;

public class RadarReport {

    private final int speed;
    @SerializedName("vu")
    private final int votesUp;
    @SerializedName("vd")
    private final int votesDown;
    @SerializedName("ad")
    private String address;

    public RadarReport(int speed, int votesUp, int votesDown) {
        this.speed = speed;
        this.votesUp = votesUp;
        this.votesDown = votesDown;
    }

    public int getVotesUp() {
        return votesUp;
    }

    public void setAddress(String address) {
        this.address=address;
    }

    public int getVotesDown() {
        return votesDown;
    }

    public String getAddress() {
        return address;
    }
}
