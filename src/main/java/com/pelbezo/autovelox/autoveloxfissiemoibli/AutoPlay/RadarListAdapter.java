package com.pelbezo.autovelox.autoveloxfissiemoibli.AutoPlay;

import android.app.Activity;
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

/**
 * Shows one checkbox row per PackageEntry and edits the same entry objects the activity reads when
 * Done is pressed.
 */
class RadarListAdapter extends ArrayAdapter<AutoPlayDialogActivity.PackageEntry> {

    private final Activity activity;
    private final List<AutoPlayDialogActivity.PackageEntry> entries;

    public RadarListAdapter(final Activity activity, final List<AutoPlayDialogActivity.PackageEntry> entries) {
        super(activity, R.layout.activity_countrycode_row, entries);
        this.activity = activity;
        this.entries = entries;
    }

     private static class ViewHolder {
        TextView nameView;
        ImageView flagView;
        CheckBox checkBox;
        LinearLayout layout;
    }



@Override
public View getView(final int position, View view, final ViewGroup parent) {
    final ViewHolder holder;
    if (view == null) {
        // Inflated with a null parent, so the row's root layout parameters are not applied.
        view = activity.getLayoutInflater().inflate(R.layout.activity_radar_row, null);
        holder = new ViewHolder();
        holder.nameView = (TextView) view.findViewById(R.id.name);
        holder.flagView = (ImageView) view.findViewById(R.id.flag);
        holder.checkBox = (CheckBox) view.findViewById(R.id.check);
        holder.layout = (LinearLayout) view.findViewById(R.id.layout);
        view.setTag(holder);
    } else {
        holder = (ViewHolder) view.getTag();
    }

    holder.nameView.setText(entries.get(position).getLabel());
    holder.flagView.setVisibility(View.GONE);

    // The listener must be replaced before setChecked below. On a recycled row, setChecked would
    // otherwise fire the old listener and write this row's state into the entry that row showed
    // before.
    holder.checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(final CompoundButton buttonView, final boolean isChecked) {
            entries.get(position).setChecked(isChecked);
        }
    });
    holder.checkBox.setClickable(true);

    holder.checkBox.setChecked(entries.get(position).isChecked());

    holder.layout.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // A row tap toggles the entry and the checkbox together. The checkbox listener then
            // writes the same value again.
            entries.get(position).setChecked(!holder.checkBox.isChecked());
            holder.checkBox.setChecked(!holder.checkBox.isChecked());
        }
    });

    return view;
}

}
