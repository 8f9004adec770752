/*
 * Binds the radar-type entries to list rows, each with a name, an icon and a checkbox. Each
 * checkbox state is stored in the default SharedPreferences, keyed by the entry's id as a string.
 * getView reuses rows through a ViewHolder kept in the view tag and installs fresh listeners on
 * every bind, so a recycled row acts on its new position. Touching any part of a row tints its
 * background, and clicking any part writes the new checked state; the entries themselves are never
 * changed.
 */
package com.pelbezo.autovelox.autoveloxfissiemoibli.Radars;

import android.app.Activity;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pelbezo.autovelox.autoveloxfissiemoibli.R;

import java.util.List;

/**
 * Adapter per il dipslay dei tipi di radar visibili in tabella.
 */
class RadarAdapter extends ArrayAdapter<RadarsActivity.RadarEntry> {
    private final Activity activity;
    /**
     * This is the same list handed to the superclass; list positions index into it, and entry ids
     * become preference keys.
     */
    private final List<RadarsActivity.RadarEntry> items;

    public RadarAdapter(Activity activity, List<RadarsActivity.RadarEntry> items) {
        super(activity, R.layout.activity_radar_row, items);
        this.activity = activity;
        this.items = items;
    }

    /**
     * Holds the cached child views of one inflated row, stored in its tag so findViewById runs
     * only once per row.
     */
    private static class ViewHolder {
        TextView nameText;
        CheckBox checkBox;
        ImageView flagImage;
        LinearLayout layout;
    }

    /**
     * Creo il click listener per ogni item
     */
    private View.OnClickListener createClickListener(final ViewHolder holder, final int position, final boolean isCheckBox) {
        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A click on the checkbox has already toggled it, so only clicks on the name, icon
                // or row toggle it by hand. Toggling it here for the checkbox too would undo the
                // user's change.
                if (!isCheckBox)
                    holder.checkBox.toggle();

                SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(getContext()).edit();
                // The key is the entry id, not the list position. With some entries hidden,
                // position 0 can hold id 1, and the key must still be "1".
                editor.putBoolean(Integer.toString(items.get(position).getId()), holder.checkBox.isChecked());
                editor.apply();
            }
        };
    }

    /**
     * Creo il touch listener per ogni item
     */
    private View.OnTouchListener createTouchListener(final ViewHolder holder) {
        return new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Pressed state: the row turns light red while the finger is down and white again
                // on release or cancel.
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        holder.layout.setBackgroundColor(Color.parseColor("#ffd0d0"));
                            break;
                    case MotionEvent.ACTION_UP:
                    case MotionEvent.ACTION_CANCEL:
                        holder.layout.setBackgroundColor(Color.parseColor("#ffffff"));
                        break;
                }

                // Returning false leaves the event unconsumed, so the view's click listener still
                // fires.
                return false;
            }
        };
    }

    @Override
    public View getView(final int position, View convertView, final ViewGroup parent) {
        View view = convertView;

        if (view == null) {
            LayoutInflater inflator = activity.getLayoutInflater();
            // Inflated without a parent, so the layout params set on the row's root element are
            // not applied.
            view = inflator.inflate(R.layout.activity_radar_row, null);
            ViewHolder viewHolder = new ViewHolder();
            viewHolder.nameText = (TextView) view.findViewById(R.id.name);
            viewHolder.flagImage = (ImageView) view.findViewById(R.id.flag);
            viewHolder.checkBox = (CheckBox) view.findViewById(R.id.check);
            viewHolder.layout = (LinearLayout) view.findViewById(R.id.layout);
            view.setTag(viewHolder);
        }

        ViewHolder holder = (ViewHolder) view.getTag();
        // A recycled row may still carry the pressed tint, so every bind resets it to white.
        holder.layout.setBackgroundColor(Color.parseColor("#ffffff"));

        holder.nameText.setText(items.get(position).getName());
        holder.nameText.setOnTouchListener(createTouchListener(holder));
        // Listeners are rebuilt on each bind because they capture position and holder; keeping the
        // old ones would write to a previous entry's key.
        holder.nameText.setOnClickListener(createClickListener(holder, position, false));

        holder.flagImage.setImageDrawable(items.get(position).getIcon());
        holder.flagImage.setOnTouchListener(createTouchListener(holder));
        holder.flagImage.setOnClickListener(createClickListener(holder, position, false));

        // The box shows the saved preference, falling back to the entry's initial state; clicks
        // update only SharedPreferences, not the entry.
        holder.checkBox.setChecked(PreferenceManager.getDefaultSharedPreferences(getContext())
                .getBoolean(Integer.toString(items.get(position).getId()), items.get(position).isChecked()));
        holder.checkBox.setOnTouchListener(createTouchListener(holder));
        holder.checkBox.setOnClickListener(createClickListener(holder, position, true));

        holder.layout.setOnTouchListener(createTouchListener(holder));
        holder.layout.setOnClickListener(createClickListener(holder, position, false));

        return view;
    }
}
