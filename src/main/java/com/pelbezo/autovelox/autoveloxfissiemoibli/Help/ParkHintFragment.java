/*
 * Shows a short parking hint as a tap-through overlay, reusing the first-launch layout.
 * onCreateView sets the first message and a click listener on the root. Each tap calls advance,
 * which increments step and either swaps the message or removes the fragment. Before the first
 * tap, the arrows keep whatever visibility the layout gives them.
 */
package com.pelbezo.autovelox.autoveloxfissiemoibli.Help;

import android.content.res.Configuration;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pelbezo.autovelox.autoveloxfissiemoibli.R;

public class ParkHintFragment extends Fragment {

    private ImageView firstArrow,secondArrow,thirdArrow,fourthArrow,fifthArrow;
    private TextView messageText;
    /**
     * Starts at 0 for the firstpark_1 text set in onCreateView, and taps then move through steps 1
     * to 4.
     */
    private int step = 0;

    private void hideArrows() {
        firstArrow.setVisibility(View.INVISIBLE);
        secondArrow.setVisibility(View.INVISIBLE);
        thirdArrow.setVisibility(View.INVISIBLE);
        fourthArrow.setVisibility(View.INVISIBLE);
        fifthArrow.setVisibility(View.INVISIBLE);
    }

    private void advance() {
        ++step;
        switch (step) {
            case 1:
                hideArrows();
                messageText.setText(getString(R.string.firstpark_3));
                break;
            case 2:
                hideArrows();
                messageText.setText(getString(R.string.firstpark_4));
                break;
            // The third hint is the only one that points with an arrow, and it uses the first
            // arrow.
            case 3:
                hideArrows();
                firstArrow.setVisibility(View.VISIBLE);
                messageText.setText(getString(R.string.firstpark_2));
                break;
            // Step 4 removes the fragment through the support FragmentManager, and later steps
            // match no case.
            case 4:
                getActivity().getSupportFragmentManager().beginTransaction().remove(this).commit();
                break;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_first_launch, container, false);
        ((RelativeLayout) view.findViewById(R.id.layfirst)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                advance();
            }
        });

        firstArrow = (ImageView) view.findViewById(R.id.arrow1);
        secondArrow = (ImageView) view.findViewById(R.id.arrow2);
        thirdArrow = (ImageView) view.findViewById(R.id.arrow3);
        fourthArrow = (ImageView) view.findViewById(R.id.arrow4);
        fifthArrow = (ImageView) view.findViewById(R.id.arrow5);
        messageText = ((TextView) view.findViewById(R.id.firstText));
        // setPadding takes pixels: 500 from the top in portrait and 200 in landscape, where the
        // screen is shorter.
        int topPadding = 500;
        if(getActivity().getResources().getConfiguration().orientation== Configuration.ORIENTATION_LANDSCAPE) topPadding = 200;
        messageText.setPadding(0,topPadding,0,0);
        messageText.setText(getString(R.string.firstpark_1));

        return view;
    }
}
