/*
 * Builds one list row per country entry, reusing inflated rows through a view holder kept in the
 * row's tag. Each row shows the name and flag, a marker when the entry reports itself selected,
 * and a highlight when its code equals the code given to the constructor. When downloads are
 * enabled, the right side of the row depends on the entry's downloading flag and on whether the
 * country's data file is already in app storage. A tap on the download button sets the flag and
 * starts a CountryDbLoader, whose callback clears the flag and redraws the whole list so getView
 * recomputes the row.
 */
package com.pelbezo.autovelox.autoveloxfissiemoibli.CountrySelector;

import android.app.Activity;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.pelbezo.autovelox.autoveloxfissiemoibli.R;

import java.io.File;
import java.util.List;

class CountryAdapter extends ArrayAdapter<CountrycodeActivity.CountryEntry> {
    private final Activity activity;
    private final List<CountrycodeActivity.CountryEntry> countries;
    private final boolean downloadEnabled;
    /**
     * Code of the current country; a row whose code equals it gets the selected_country
     * background. The constructor always replaces the initial "0".
     */
    private String selectedCode="0";

    public CountryAdapter(Activity activity, List<CountrycodeActivity.CountryEntry> countries,
                          boolean showDownloadButton, String currentCode){
        super(activity, R.layout.activity_countrycode_row,countries);
        this.activity = activity;
        this.countries = countries;
        this.downloadEnabled=showDownloadButton;
        this.selectedCode=currentCode;
    }

    /**
     * Caches the row's child views so recycled rows skip findViewById; it is stored with setTag on
     * first inflation and read back with getTag.
     */
    static class CountryViewHolder {
        TextView name;
        ImageView flag;
        LinearLayout container;
        ImageView downloadButton;
        ImageView checkIcon;
        ProgressBar progressBar;
        ImageView markerIcon;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        View rowView = convertView;
        if (rowView == null) {
            // Inflated without a parent so the list view attaches it; a recycled convertView
            // already carries its holder and skips this block.
            rowView = activity.getLayoutInflater().inflate(R.layout.activity_countrycode_row, null);
            // configure view holder
            CountryViewHolder viewHolder = new CountryViewHolder();
            viewHolder.name = rowView.findViewById(R.id.name);
            viewHolder.flag = rowView.findViewById(R.id.flag);
            viewHolder.container = rowView.findViewById(R.id.country_ll);
            viewHolder.downloadButton=rowView.findViewById(R.id.c_download);
            viewHolder.checkIcon=rowView.findViewById(R.id.c_check);
            viewHolder.progressBar=rowView.findViewById(R.id.c_progressbar);
            viewHolder.markerIcon=rowView.findViewById(R.id.country_marker);
            rowView.setTag(viewHolder);
        }

        // fill data
        final CountryViewHolder holder = (CountryViewHolder) rowView.getTag();

        // Both branches are needed here and for the background below, because a recycled row still
        // carries the state of the entry it showed before.
        if (countries.get(position).isSelected())
            holder.markerIcon.setVisibility(View.VISIBLE);
        else
            holder.markerIcon.setVisibility(View.GONE);

        if (countries.get(position).getCode().equals(selectedCode))
            holder.container.setBackgroundColor(ContextCompat.getColor(activity, R.color.selected_country));
        else
            holder.container.setBackgroundColor(ContextCompat.getColor(activity, R.color.white));
        holder.name.setText(countries.get(position).getName());
        holder.flag.setImageDrawable(countries.get(position).getFlag());

        if (downloadEnabled){
            // The listener is replaced on every bind, so it refers to the position this row shows
            // now.
            holder.downloadButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Blocks a second loader for the same entry while one runs; the flag lives on
                    // the entry rather than the row, so it survives recycling.
                    if (countries.get(position).isDownloading())
                    {
                        //currently downloading country - do nothing.
                        return;
                    }
                    countries.get(position).setDownloading(true);
                    holder.downloadButton.setVisibility(View.GONE);
                    holder.checkIcon.setVisibility(View.GONE);

                    holder.progressBar.setVisibility(View.VISIBLE);
                    // Each tap creates its own loader. When it ends, the list is redrawn: the row
                    // shows the check icon once the file exists, else the download button again.
                    new CountryDbLoader(activity).loadCountryDb(countries.get(position).getCode(), false, new CountryDbLoader.DbLoadListener() {
                        @Override
                        public void onResult(boolean needUpdate, boolean isNetworkError, int ad2, int adt2splash, int ldg, int osr2, int nm, int ph2, int sv2, int admi3, String table, int fenronor, String promoName, String promoUrl) {
                            countries.get(position).setDownloading(false);
                            CountryAdapter.this.notifyDataSetChanged();
                        }
                    });
                }
            });
            // Same name that CountryDbLoader writes with openFileOutput, which stores files under
            // getFilesDir(). An existing file takes precedence over the downloading flag.
            String DB_FILE = "db_file" + countries.get(position).getCode();
            if (new File(activity.getFilesDir() + "/" + DB_FILE).exists()){
                holder.downloadButton.setVisibility(View.GONE);
                holder.checkIcon.setVisibility(View.VISIBLE);
            }else{
                if (countries.get(position).isDownloading()) {
                    holder.downloadButton.setVisibility(View.GONE);
                    holder.checkIcon.setVisibility(View.GONE);
                    holder.progressBar.setVisibility(View.VISIBLE);
                    // Returns early so the progress bar shown here is not hidden again at the end
                    // of the method.
                    return rowView;
                }
                holder.downloadButton.setVisibility(View.VISIBLE);
                holder.checkIcon.setVisibility(View.GONE);
            }
        }else{
            holder.downloadButton.setVisibility(View.GONE);
            holder.checkIcon.setVisibility(View.GONE);
        }
        // Every other path reaches this line, so the spinner shows only while an entry is
        // downloading and has no file yet.
        holder.progressBar.setVisibility(View.GONE);
        return rowView;
    }
}
