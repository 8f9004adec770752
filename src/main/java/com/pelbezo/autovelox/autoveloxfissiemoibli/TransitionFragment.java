/*
 * Picks the fragment transition animation from MainActivity.menuCompare: -1 and 1 give 500 ms flip
 * animations with directions 2 and 1, and any other value uses the default.
 */
package com.pelbezo.autovelox.autoveloxfissiemoibli;

import android.support.v4.app.Fragment;
import android.view.animation.Animation;

import com.prividex.animation.FlipAnimation;

public class TransitionFragment extends Fragment {

    @Override
    public Animation onCreateAnimation(int transit, boolean enter, int nextAnim) {

        MainActivity act = (MainActivity) getActivity();
        // getActivity is null once the fragment is detached, and then the default animation is
        // used.
        if(act != null){

            switch(MainActivity.menuCompare) {
                case -1:
                    return FlipAnimation.create(2, enter, 500);
                case 1:
                    return FlipAnimation.create(1, enter, 500);
                default:
                    return super.onCreateAnimation(transit, enter, nextAnim);
            }
        } else {
            return super.onCreateAnimation(transit, enter, nextAnim);
        }
    }
}
