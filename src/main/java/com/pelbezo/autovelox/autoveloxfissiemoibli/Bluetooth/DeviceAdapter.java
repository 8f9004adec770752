/*
 * Binds the DeviceItem list to rows showing a name and a checkbox, with the row's flag image
 * hidden. Ticks, whether made on the checkbox or by tapping the row, are written back into the
 * same item objects. The activity that supplied the list reads those items when it confirms.
 */
package com.pelbezo.autovelox.autoveloxfissiemoibli.Bluetooth;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pelbezo.autovelox.autoveloxfissiemoibli.R;

import java.util.List;

class DeviceAdapter extends ArrayAdapter<DeviceItem> {

    /**
     * Caches a row's child views in its tag so recycled rows skip findViewById.
     */
    private static class DeviceViewHolder {
        TextView nameText;
        ImageView flagView;
        CheckBox checkBox;
        LinearLayout rowLayout;
    }

    private final Activity activity;
    private final List<DeviceItem> items;

    public DeviceAdapter(Activity activity, List<DeviceItem> items) {
        super(activity, R.layout.activity_countrycode_row, items);
        this.activity = activity;
        this.items = items;
    }

    @Override
    public View getView(final int position, View view, ViewGroup parent) {
        // A row is inflated only when the ListView has no recycled view to reuse.
        if (view == null) {
            final LayoutInflater layoutInflater = activity.getLayoutInflater();
            view = layoutInflater.inflate(R.layout.activity_radar_row, null);
            final DeviceViewHolder viewHolder = new DeviceViewHolder();
            viewHolder.nameText = (TextView) view.findViewById(R.id.name);
            viewHolder.flagView = (ImageView) view.findViewById(R.id.flag);
            viewHolder.checkBox = (CheckBox) view.findViewById(R.id.check);
            viewHolder.rowLayout = (LinearLayout) view.findViewById(R.id.layout);
            view.setTag(viewHolder);
        }

        final DeviceViewHolder holder = (DeviceViewHolder) view.getTag();
        holder.nameText.setText(items.get(position).getName());
        holder.flagView.setVisibility(View.GONE);

        // The listener is replaced before setChecked below. Otherwise a recycled row's old
        // listener, bound to an earlier position, would write the new item's state into the wrong
        // item. setChecked then fires this listener with the value the item already holds.
        holder.checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                 items.get(position).setSelected(isChecked);
            }
        });

        holder.checkBox.setClickable(true);

        holder.checkBox.setChecked(items.get(position).isSelected());

        holder.rowLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping the row gives the item the opposite of the current tick, then toggles
                // the box. Example: unchecked, then the item is set to true, the box becomes
                // checked, and its listener sets true again.
                items.get(position).setSelected(!holder.checkBox.isChecked());
                holder.checkBox.setChecked(!holder.checkBox.isChecked());
            }
        });

        return view;
    }
}
