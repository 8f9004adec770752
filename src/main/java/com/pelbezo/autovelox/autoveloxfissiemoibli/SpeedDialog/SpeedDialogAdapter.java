/*
 * Draws each SpeedOption row with the country-code row layout and reuses recycled rows through a
 * ViewHolder stored in the view tag. A row with a positive speed shows the number as text and
 * hides the image. A row with -1 shows a traffic-light icon, and a row with 0 shows a speed-camera
 * sign, with the text hidden in both cases.
 */
package com.pelbezo.autovelox.autoveloxfissiemoibli.SpeedDialog;

import android.app.Activity;
import android.support.graphics.drawable.VectorDrawableCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.pelbezo.autovelox.autoveloxfissiemoibli.R;

import java.util.List;

class SpeedDialogAdapter extends ArrayAdapter<SpeedDialogActivity.SpeedOption> {
    private final Activity activity;
    /**
     * This is the same list passed to the superclass, so get(position) matches the rows the
     * adapter reports.
     */
    private final List<SpeedDialogActivity.SpeedOption> options;

    public SpeedDialogAdapter(Activity activity, List<SpeedDialogActivity.SpeedOption> items) {
        super(activity, R.layout.activity_countrycode_row, items);
        this.activity = activity;
        this.options = items;
    }

    static class ViewHolder {
        TextView nameText;
        ImageView flagImage;
        TextView reviewText;

    }

    @Override
    public View getView(final int position, View view, ViewGroup parent) {
        View root = view;
        // A new row is inflated only when there is no recycled view. Its tag is set here so that
        // getTag below always finds a holder.
        if (root == null) {
            LayoutInflater inflater = activity.getLayoutInflater();
            root = inflater.inflate(R.layout.activity_countrycode_row, null);
            ViewHolder viewHolder = new ViewHolder();
            viewHolder.nameText = (TextView) root.findViewById(R.id.name);
            viewHolder.flagImage = (ImageView) root.findViewById(R.id.flag);
            viewHolder.reviewText = (TextView) root.findViewById(R.id.review_text);
            root.setTag(viewHolder);
        }

        ViewHolder holder = (ViewHolder) root.getTag();
        SpeedDialogActivity.SpeedOption option = options.get(position);
        holder.nameText.setText(option.getLabel());
        // Each branch sets the visibility of both views, because a recycled row keeps whatever
        // state its previous option left.
        if(option.getSpeed() > 0) {
            holder.flagImage.setVisibility(View.GONE);
            holder.reviewText.setVisibility(View.VISIBLE);
            holder.reviewText.setText(Integer.toString(option.getSpeed()));
        } else {
            // Any speed of 0 or below other than -1 gets the speed-camera sign; in practice that
            // is only the generic 0 entry.
            if (option.getSpeed() == -1)
                holder.flagImage.setImageDrawable(VectorDrawableCompat.create(activity.getResources(), R.drawable.ic_traffic_light, null));
            else
                holder.flagImage.setImageDrawable(VectorDrawableCompat.create(activity.getResources(), R.drawable.ic_earlyswerver_uk_speed_camera_sign, null));

            holder.flagImage.setVisibility(View.VISIBLE);
            holder.reviewText.setVisibility(View.GONE);
        }

        return root;
    }
}
