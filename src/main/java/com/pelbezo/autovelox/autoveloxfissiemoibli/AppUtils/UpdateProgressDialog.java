/*
 * A non-cancelable progress dialog for the main activity's update run, closed either by the caller
 * or by a timed dismiss. The constructor builds a Handler and a Runnable that calls dismiss.
 * showUpdate appears only on Wi-Fi, or on a connection whose cellular generation is 3G or 4G; it
 * fills a two-line body, shows the dialog and schedules that Runnable. markTitleDone and
 * markAllDone then add check marks to the first line and to both lines. Any dismissal clears the
 * activity's updating flag and removes the pending timeout.
 */
package com.pelbezo.autovelox.autoveloxfissiemoibli.AppUtils;

import android.content.DialogInterface;
import android.os.Build;
import android.os.Handler;

import com.pelbezo.autovelox.autoveloxfissiemoibli.MainActivity;
import com.pelbezo.autovelox.autoveloxfissiemoibli.R;

import java.text.DateFormat;
import java.util.Date;
import java.util.Locale;

public class UpdateProgressDialog extends cn.pedant.SweetAlert.SweetAlertDialog {
    private MainActivity activity;
    private Runnable timeoutRunnable;
    private Handler timeoutHandler;
    private String updateTitle;
    private String sponsorText;
    private int progress;

    public void showUpdate(final MainActivity mainActivity) {
        NetworkHelper helper = new NetworkHelper();
        // The network checks use the activity given to the constructor; the mainActivity argument
        // is used only by the dismiss listener.
        String gen = helper.getNetworkGeneration(activity);
        boolean isConnected = false;
        // E.g. Wi-Fi off, a connected network and a "3G" type lets the dialog show, while "2G" or
        // "Unknown" without Wi-Fi makes this call do nothing.
        if (helper.isWifiConnected(activity) || (helper.isConnected(activity) && (gen.equals("4G") || gen.equals("3G")))) {
            isConnected = true;
        }
        // A call while already showing does nothing, so the timeout is not rescheduled.
        if (!isShowing() && isConnected) {
            String date = DateFormat.getDateInstance().format(new Date());
            updateTitle = String.format(Locale.getDefault(), "%s %s ", activity.getString(R.string.updating_title), date);
            sponsorText = activity.getString(R.string.sponsor_loading);
            // The body has two dash-prefixed lines: the updating title followed by the current
            // date in the default format, then the sponsor text.
            String dialogBody = String.format(Locale.getDefault(), "-%s\n-%s ", updateTitle, sponsorText);
            setTitleText(activity.getResources().getString(R.string.loading)).setContentText(dialogBody);
            setCancelable(false);
            setOnDismissListener(new DialogInterface.OnDismissListener() {
                public void onDismiss(DialogInterface dialog) {
                    if (mainActivity != null) {
                        mainActivity.setUpdating(false);
                    }
                    // Removing the runnable here keeps a timeout left from this showing from
                    // closing a later showing early.
                    cancelTimeout();
                }
            });
            progress = 0;
            show();
            startTimeout();
        }
    }

    public void markTitleDone() {
        // The same body as showUpdate with a check mark after the first line. updateTitle and
        // sponsorText come from showUpdate, and nothing changes unless the dialog is up.
        String dialogBody = String.format(Locale.getDefault(), "-%s\u2713\n-%s ", updateTitle, sponsorText);
        if (isShowing()) {
            setContentText(dialogBody);
        }
    }

    public void markAllDone() {
        String dialogBody = String.format(Locale.getDefault(), "-%s\u2713\n-%s\u2713", updateTitle, sponsorText);
        if (isShowing()) {
            setContentText(dialogBody);
        }
    }

    public void cancelTimeout() {
        if (timeoutHandler != null) {
            timeoutHandler.removeCallbacks(timeoutRunnable);
        }
    }

    public void startTimeout() {
        // The timeout is in milliseconds: 25000 before API 23 and 22000 from API 23 on.
        int Timeout = 25000;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            Timeout = 22000;
        }
        timeoutHandler.postDelayed(timeoutRunnable, Timeout);
    }

    /**
     * Back ends the activity's whole task rather than only the dialog: finishAffinity from API 16,
     * otherwise finish followed by System.exit.
     */
    public void onBackPressed() {
        super.onBackPressed();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            activity.finishAffinity();
            return;
        }
        activity.finish();
        System.exit(0);
    }

    /** A progress dialog of the activity; at the timeout it closes, whatever the update's state. */
    public UpdateProgressDialog(MainActivity mainActivity) {
        super(mainActivity, PROGRESS_TYPE);
        activity = mainActivity;
        // new Handler() binds to the looper of the constructing thread, so this needs a thread
        // with a Looper, and the timed dismiss runs there.
        timeoutHandler = new Handler();
        timeoutRunnable = new Runnable() {
            @Override
            public void run() {
                dismiss();
            }
        };
    }
}
