/*
 * Shows each ActionItem of the correction dialog as a row with its label and its icon. Rows are
 * recycled through a view holder kept in the row's tag.
 */
package com.pelbezo.autovelox.autoveloxfissiemoibli.CorrectDialog;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.pelbezo.autovelox.autoveloxfissiemoibli.R;

import java.util.List;

class ActionAdapter extends ArrayAdapter<CorrectDialogActivity.ActionItem> {

    static class ActionViewHolder {
        TextView nameText;
        ImageView flagView;
    }

    private final Activity activity;
    private final List<CorrectDialogActivity.ActionItem> actions;


    public ActionAdapter(Activity activity, List<CorrectDialogActivity.ActionItem> actions) {
        super(activity, R.layout.activity_countrycode_row, actions);
        this.activity = activity;
        this.actions = actions;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        // A row is inflated only when no recycled view is passed in; otherwise the cached holder
        // is reused.
        if (view == null) {
            final LayoutInflater layoutInflater = activity.getLayoutInflater();
            view = layoutInflater.inflate(R.layout.activity_countrycode_row, null);
            final ActionViewHolder viewHolder = new ActionViewHolder();
            viewHolder.nameText = (TextView) view.findViewById(R.id.name);
            viewHolder.flagView = (ImageView) view.findViewById(R.id.flag);
            view.setTag(viewHolder);
        }

        final ActionViewHolder holder = (ActionViewHolder) view.getTag();
        holder.nameText.setText(actions.get(position).getLabel());
        // The icon may be null if the vector drawable failed to load, which leaves the image
        // empty.
        holder.flagView.setImageDrawable(actions.get(position).getIcon());

        return view;
    }
}
