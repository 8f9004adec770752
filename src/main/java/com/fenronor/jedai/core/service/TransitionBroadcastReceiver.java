/*
 * Turns activity-transition broadcasts into work on the transition handler's thread. onReceive
 * extracts the ActivityTransitionResult, re-registers this receiver with the wrapper's component
 * and posts a task to the wrapper's handler. It then logs each transition event and wraps it in an
 * ActivityEventRunnable for transitionHandler. That runnable runs inline when already on that
 * handler's looper and is posted to it otherwise. Log text comes from unscrambleString, which uses
 * the char keys set by the static initializer.
 */
package com.fenronor.jedai.core.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import com.fenronor.jedai.common.activity.ActivityEvent;
import com.fenronor.jedai.core.api.JedAIApiWrapperThreadSafe;
import com.fenronor.jedai.core.api.JedAIApiWrapperThreadSafe$26;
import com.fenronor.jedai.core.internal.ActivityEventRunnable;
import com.fenronor.jedai.core.internal.ActivityTransitionHandler;
import com.fenronor.jedai.core.internal.CharArrayScrambler;
import com.fenronor.jedai.core.internal.HandlerHolder;
import com.fenronor.jedai.core.logger.JedAILogger;
import com.google.android.gms.location.ActivityTransition;
import com.google.android.gms.location.ActivityTransitionEvent;
import com.google.android.gms.location.ActivityTransitionResult;

/**
 * Receives activity transition updates and hands each event to the transition handler.
 */
public class TransitionBroadcastReceiver extends BroadcastReceiver {

    /**
     * Read for every event with no null check, so it must be set before a result containing events
     * arrives.
     */
    public ActivityTransitionHandler transitionHandler;
    private static final JedAILogger logger = JedAILogger.getLogger(TransitionBroadcastReceiver.class);

    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent != null) {
            if (ActivityTransitionResult.hasResult(intent)) {
                final ActivityTransitionResult result = ActivityTransitionResult.extractResult(intent);
                if (result != null) {
                    // When the wrapper has no component, the whole result is dropped, including
                    // re-registration and every event.
                    if (JedAIApiWrapperThreadSafe.getInstance().component != null) {
                        JedAIApiWrapperThreadSafe.getInstance().component.registerTransitionReceiver(this);
                        JedAIApiWrapperThreadSafe instance = JedAIApiWrapperThreadSafe.getInstance();
                        instance.handler.post(new JedAIApiWrapperThreadSafe$26(instance));
                        for (final ActivityTransitionEvent event : result.getTransitionEvents()) {
                            final int curActivity = event.getActivityType();
                            // Any type other than enter, such as exit, becomes false.
                            boolean transitionType = event.getTransitionType() == ActivityTransition.ACTIVITY_TRANSITION_ENTER;
                            final long elapsedRealTimeNanos = event.getElapsedRealTimeNanos();

                            final boolean finalTransitionType = transitionType;
                            // Logs the readable activity name, the enter flag and the event
                            // timestamp at fine level.
                            logger.fine(unscrambleString("").intern(), ActivityEvent.activityToString(ActivityTransitionHandler.toDetectedActivity(curActivity)), finalTransitionType, elapsedRealTimeNanos);

                            ActivityTransitionHandler transitionHandler = this.transitionHandler;
                            HandlerHolder sensorHelper = transitionHandler.handlerHolder;
                            // Each event gets its own runnable carrying its handler, activity
                            // type, enter flag and timestamp, so events are delivered one by one
                            // in list order.
                            final Runnable activityEventRunnable = new ActivityEventRunnable(transitionHandler, curActivity, finalTransitionType, elapsedRealTimeNanos);
                            // Run directly when already on the handler's thread, otherwise post to it
                            if (Looper.myLooper() == sensorHelper.handler.getLooper()) {
                                // Running inline skips a post when onReceive is already on the
                                // handler's looper.
                                activityEventRunnable.run();
                            } else {
                                sensorHelper.handler.post(activityEventRunnable);
                            }
                        }
                    }
                }
            }
        }
    }
    /**
     * The four keys are passed to CharArrayScrambler.decipher in the order B, C, D, A, not in name
     * order.
     */
    private static char keyA;

    private static char keyB;
    private static char keyC;
    private static char keyD;
    static {
        initKeys();
    }

    static void initKeys() {
        keyD = '\ufe05';
        keyA = '\u8bb8';
        keyB = '\u6d02';
        keyC = '\u7abc';
    }
    /**
     * Decodes str two chars at a time: each pair goes through CharArrayScrambler.decipher and is
     * written back to the same two positions of out. Because index i+1 is read for every even i,
     * the input length must be even. The result is the run of chars after the length char, so a
     * decoded out[0] of 5 yields out[1] through out[5].
     */
    private static String unscrambleString(String str) {

        char[] strArr = str != null ? str.toCharArray() : null;

        char[] out = new char[strArr.length];
        char[] inArr = new char[2];
        // The ternary only restates i < strArr.length; i steps by two per pair.
        for(int i = 0; (i < strArr.length ? 1 : 0) == 1; i+=2) {
            inArr[0] = (char)strArr[i];
            inArr[1] = (char)strArr[i+1];
            CharArrayScrambler.decipher(inArr, keyB, keyC, keyD, keyA);
            out[i] = (char)inArr[0]; out[i+1] = (char)inArr[1];
        }

        // The first decoded char holds the length of the text
        char size = out[0];
        String unscrambledStr = new String(out, 1, size);

        return unscrambledStr;

    }

}
