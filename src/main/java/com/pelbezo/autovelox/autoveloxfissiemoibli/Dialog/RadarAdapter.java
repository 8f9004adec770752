/*
 * Binds each report item to a list row that shows its label and icon, reusing inflated rows
 * through a holder stored in the row's tag.
 */
package com.pelbezo.autovelox.autoveloxfissiemoibli.Dialog;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.pelbezo.autovelox.autoveloxfissiemoibli.R;

import java.util.List;

class RadarAdapter extends ArrayAdapter<SendPointDialogActivity.RadarItem> {
    private final Activity activity;
    private final List<SendPointDialogActivity.RadarItem> items;

    public RadarAdapter(Activity activity, List<SendPointDialogActivity.RadarItem> items){
        super(activity, R.layout.activity_radar_row_single,items);
        this.activity = activity;
        this.items=items;
    }

    /**
     * Holds the two child views, found once at inflation, so rebinding a recycled row skips the
     * lookups.
     */
    static class RadarViewHolder {
        TextView name;
        ImageView icon;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        View rowView = convertView;
        if (rowView == null) {
            // Inflated without a parent; the list view attaches it.
            rowView = activity.getLayoutInflater().inflate(R.layout.activity_radar_row_single, null);
            // configure view holder
            RadarViewHolder viewHolder = new RadarViewHolder();
            viewHolder.name = rowView.findViewById(R.id.radar_name);
            viewHolder.icon = rowView.findViewById(R.id.radar_icon);
            rowView.setTag(viewHolder);
        }

        // fill data
        RadarViewHolder holder = (RadarViewHolder) rowView.getTag();
        // Both views are set on every bind because a recycled row still shows the previous item.
        holder.name.setText(items.get(position).getLabel());
        holder.icon.setImageDrawable(items.get(position).getIcon());
        return rowView;
    }
}
