package com.pelbezo.autovelox.autoveloxfissiemoibli.AppUtils;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.RelativeLayout;

import com.pelbezo.autovelox.autoveloxfissiemoibli.MainActivity;
import com.pelbezo.autovelox.autoveloxfissiemoibli.R;

/**
 * Reads a radar name and position from its arguments and sends one up or down vote for that radar.
 */
public class SubmitRateFragment extends android.support.v4.app.Fragment implements View.OnClickListener {

    private double latitude;
    private double longitude;
    private String radarName;

    /**
     * Runs the same call chain that onClick runs after a vote, so a tap on the background ends the
     * same way a vote does.
     */
    private void closeFragment() {
        getActivity().getSupportFragmentManager().beginTransaction().remove(this).commit();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        Bundle bundle = this.getArguments();

        // Without arguments, latitude and longitude stay 0.0 and radarName stays null, and a vote
        // is sent with those values.
        if (bundle != null) {

            // "none" is used only when the key is absent from the arguments.
            radarName = bundle.getString("nameradar", "none");
            latitude = bundle.getDouble("lat");
            longitude = bundle.getDouble("lng");
        }

        View view = inflater.inflate(R.layout.activity_submit_rate_vertical, container, false);

        // layout clicker listener so that if user clicks outside buttons and anywhere of this fragment, the fragment gets hidden !

        RelativeLayout clickRelativeLayout = (RelativeLayout) view.findViewById(R.id.lsub11);

        ImageButton voteUp = (ImageButton) view.findViewById(R.id.voteup);
        ImageButton voteDown = (ImageButton) view.findViewById(R.id.votedown);
        voteUp.setOnClickListener(this);
        voteDown.setOnClickListener(this);

        if (clickRelativeLayout != null) {
            clickRelativeLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    closeFragment();
                }
            });
        }

        return view;
    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {

            case R.id.voteup:

                // The server reply is ignored, and the local vote update below runs at once
                // without waiting for the request.
                new ServerRequestTask(getActivity()).increaseCount(latitude, longitude, radarName, new ServerRequestTask.ResultCallback() {
                    @Override
                    public void onResult(String value) {

                    }

                });

                ((MainActivity) getActivity()).updateRadarVote(latitude, longitude, 1);

                break;
            case R.id.votedown:

                new ServerRequestTask(getActivity()).sendDecrease(latitude, longitude, radarName, new ServerRequestTask.ResultCallback() {
                    @Override
                    public void onResult(String value) {
                    }

                });

                ((MainActivity) getActivity()).updateRadarVote(latitude, longitude, -1);

                break;
            default:
                break;
        }
        // dismiss this fragment
        getActivity().getSupportFragmentManager().beginTransaction().remove(this).commit();
    }

}
