/*
 * Runs a tap-through first-launch tutorial over the main screen. Every tap on the root layout
 * calls advance, which increments step and redraws the arrows and message for that step. Steps 2
 * to 6 point arrows at parts of the screen. Step 7 records in default preferences that the
 * tutorial ran and tells MainActivity it is finished. Steps 8 and 9 may show MainActivity's
 * prompt, and then the fragment removes itself. advance needs the view fields that onCreateView
 * assigns, and the host is assumed to be a MainActivity.
 */
package com.pelbezo.autovelox.autoveloxfissiemoibli.Help;

import android.app.Fragment;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pelbezo.autovelox.autoveloxfissiemoibli.MainActivity;
import com.pelbezo.autovelox.autoveloxfissiemoibli.R;

public class FirstLaunchFragment extends Fragment{

    /**
     * Starts at 1, which is the welcome screen that onCreateView shows, so the first tap moves to
     * step 2.
     */
    private int step = 1;
    private LinearLayout arrowLayout;
    private ImageView firstArrow,secondArrow,thirdArrow,fourthArrow,fifthArrow;
    private TextView messageText;

    /**
     * Cases 2 to 7 reset all five arrows and the message before showing their own content, so each
     * of those screens depends only on the step number.
     */
    private void advance(){
        ++step;
        switch (step){
            case 2:
                setArrowsVisibility(View.VISIBLE);
                messageText.setText(getString(R.string.usebottons));
                break;
            case 3:
                // Hiding all arrows leaves arrowLayout visible from step 2, so only the arrow
                // re-shown below appears.
                setArrowsVisibility(View.INVISIBLE);
                firstArrow.setColorFilter(Color.parseColor("#3f51b5"));
                firstArrow.setVisibility(View.VISIBLE);
                messageText.setText(getString(R.string.displaybar));
                break;
            case 4:
                setArrowsVisibility(View.INVISIBLE);
                secondArrow.setColorFilter(Color.parseColor("#f44336"));
                secondArrow.setVisibility(View.VISIBLE);
                messageText.setText(getString(R.string.map));
                break;
            case 5:
                setArrowsVisibility(View.INVISIBLE);
                thirdArrow.setColorFilter(Color.parseColor("#009688"));
                thirdArrow.setVisibility(View.VISIBLE);
                messageText.setText(getString(R.string.track));
                break;
            // The last pointing step highlights two arrows at once.
            case 6:
                setArrowsVisibility(View.INVISIBLE);
                fourthArrow.setColorFilter(Color.parseColor("#3f51b5"));
                fourthArrow.setVisibility(View.VISIBLE);
                fifthArrow.setColorFilter(Color.parseColor("#9c27b0"));
                fifthArrow.setVisibility(View.VISIBLE);
                messageText.setText(getString(R.string.search));
                break;
            case 7:
                //Mark as started
                markStarted();
                try{
                    arrowLayout.setVisibility(View.GONE);
                    setArrowsVisibility(View.INVISIBLE);
                    messageText.setText(getString(R.string.welcome));
                }catch (Exception ignore){}

                // isAdded guards getActivity, which is null once the fragment is detached, before
                // the result is cast to MainActivity.
                if(isAdded()) {
                    ((MainActivity) getActivity()).setTutorialFinished(true);
                }
                break;
            case 8:
                // If MainActivity reports fenronorAvailable and anagogactive is not set, this tap
                // only shows the prompt and the next tap removes the fragment. Otherwise there is
                // no break, so control falls into case 9 and the fragment is removed on this tap.
                boolean anaActive = PreferenceManager.getDefaultSharedPreferences(getActivity()).getBoolean("anagogactive",false);
                if(((MainActivity) getActivity()).fenronorAvailable&&!anaActive){
                    ((MainActivity) getActivity()).showFenronorPrompt();
                    break;
                }
            case 9:
                // Removing the fragment ends the tutorial. Any later step value matches no case
                // and does nothing.
                getActivity().getFragmentManager().beginTransaction().remove(this).commit();
                break;
            case 1:
                arrowLayout.setVisibility(View.GONE);
                setArrowsVisibility(View.INVISIBLE);
                messageText.setText(getString(R.string.welcome));
                break;
        }
    }

    /**
     * Showing the arrows also shows their container, but hiding only hides the five arrows and
     * leaves the container as it was last set. Case 7 therefore hides the container explicitly
     * with GONE.
     */
    private void setArrowsVisibility(int visibility){
        if(visibility==View.VISIBLE)
            arrowLayout.setVisibility(View.VISIBLE);
        firstArrow.setVisibility(visibility);
        secondArrow.setVisibility(visibility);
        thirdArrow.setVisibility(visibility);
        fourthArrow.setVisibility(visibility);
        fifthArrow.setVisibility(visibility);
    }

    /**
     * apply writes in the background, and any exception is swallowed so the tutorial still
     * advances.
     */
    private void markStarted(){
        try{
            SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(getActivity());
            SharedPreferences.Editor e = sp.edit();
            e.putBoolean("previousStarted2",true);
            e.apply();
        }catch (Exception ignore){}
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        // The full-screen layfirst layout receives every tap, so tapping anywhere advances the
        // tutorial.
        View view = inflater.inflate(R.layout.fragment_first_launch, container, false);
        ((RelativeLayout) view.findViewById(R.id.layfirst)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                advance();
            }
        });

        arrowLayout = (LinearLayout) view.findViewById(R.id.arrow_ll);
        firstArrow = (ImageView) view.findViewById(R.id.arrow1);
        secondArrow = (ImageView) view.findViewById(R.id.arrow2);
        thirdArrow = (ImageView) view.findViewById(R.id.arrow3);
        fourthArrow = (ImageView) view.findViewById(R.id.arrow4);
        fifthArrow = (ImageView) view.findViewById(R.id.arrow5);
        messageText = ((TextView) view.findViewById(R.id.firstText));
        messageText.setText(getString(R.string.welcome));

        return view;
    }
}
