/*
 * Lists radars in item_review cards for the myradars screen. Each card shows an icon or a number,
 * the date of the radar's timestamp, a subtitle from the stored note or a geocoded street, and the
 * up and down vote counts. A click on a card moves the selection frame through setSelectedPosition
 * and then passes the position to ReviewClickListener. The vote buttons area is hidden, and the
 * card click is the only listener this adapter sets. The radars come from the caller's list, which
 * the adapter only reads.
 */
package com.pelbezo.autovelox.autoveloxfissiemoibli.myradars;

import android.content.Context;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.location.Address;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.text.format.DateFormat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pelbezo.autovelox.autoveloxfissiemoibli.AppUtils.GeocodeTask;
import com.pelbezo.autovelox.autoveloxfissiemoibli.PermissionHelper;
import com.pelbezo.autovelox.autoveloxfissiemoibli.R;
import com.pelbezo.autovelox.autoveloxfissiemoibli.Radars.RadarPoint;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

/**
 * Uses a single view type, so every holder is a ReviewHolder.
 */
class ReviewAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * -1 means no row is selected, so no frame is shown until the first click.
     */
    private int selectedPosition = -1;
    private final List<RadarPoint> radars;
    private final Context context;
    private final ReviewClickListener listener;

    ReviewAdapter(List<RadarPoint> radars, Context context, ReviewClickListener listener) {
        this.radars = radars;
        this.context = context;
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        return radars.size();
    }

    /**
     * The cast holds because onCreateViewHolder only ever creates ReviewHolder.
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ((ReviewHolder)holder).bind(radars.get(position), context, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_review, parent, false);
        return  new ReviewHolder(view);
    }

    /**
     * The old selection is passed to notifyItemChanged before it is overwritten, so both the old and the new index
     * are available.
     */
    public void setSelectedPosition(int position){
        // The old row is redrawn without the frame and the new row is redrawn with it.
        notifyItemChanged(selectedPosition);
        selectedPosition = position;
        notifyItemChanged(position);
    }

    private class ReviewHolder extends RecyclerView.ViewHolder {
        final ImageView image;
        final TextView text;
        final TextView title;
        final TextView subtitle;
        final TextView time;
        final TextView upVotes;
        final TextView downVotes;
        final TextView speed;
        final CardView container;
        final ImageView frame;
        final LinearLayout voteLayout;

        ReviewHolder(View view) {
            super(view);
            image = view.findViewById(R.id.review_image);
            text = view.findViewById(R.id.review_text);
            title = view.findViewById(R.id.review_title);
            subtitle = view.findViewById(R.id.review_subtitle);
            time = view.findViewById(R.id.review_time);
            container = view.findViewById(R.id.container_recycler);
            frame = view.findViewById(R.id.review_frame);
            upVotes = view.findViewById(R.id.my_up);
            downVotes = view.findViewById(R.id.my_down);
            speed = view.findViewById(R.id.review_speed);
            voteLayout = view.findViewById(R.id.review_vote);
        }

        /**
         * The position is captured at bind time and reported as it was then.
         */
        private View.OnClickListener createClickListener(final int currentPosition ){
            return new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    setSelectedPosition(currentPosition);
                    listener.onItemClick(currentPosition);
                }
            };
        }

        void bind(final RadarPoint radar, Context context, int currentPosition){
            // This icon is replaced below: it is hidden in the number case, or swapped for the
            // tinted icon otherwise.
            image.setImageDrawable(new PermissionHelper(context).getRadarIcon(radar));
            container.setOnClickListener(createClickListener(currentPosition));
            // The vote buttons are hidden; this card shows counts instead of voting controls.
            voteLayout.setVisibility(View.GONE);
            title.setVisibility(View.VISIBLE);
            // The tag lets the geocode callback check that this holder still shows this radar.
            subtitle.setTag(radar);

            PermissionHelper helper = new PermissionHelper(context);

            // A radar id of 4 with a positive category shows the number in place of the icon.
            if(radar.getRadarId() == 4 && radar.getCategoryId() > 0) {
                image.setVisibility(View.GONE);
                text.setVisibility(View.VISIBLE);
                text.setText(Integer.toString(radar.getCategoryId()));
            } else {
                Drawable draw = helper.getRadarIcon(radar);
                draw.setColorFilter(ContextCompat.getColor(context, R.color.black), PorterDuff.Mode.SRC_ATOP);
                image.setImageDrawable(draw);
                image.setVisibility(View.VISIBLE);
                text.setVisibility(View.GONE);
            }

            // A timestamp of 0 means there is no date, and the time row is hidden.
            if(radar.getTimestamp() != 0){
                SimpleDateFormat shortDate = (SimpleDateFormat)DateFormat.getDateFormat(context);
                // The device's short date pattern is reused, so the order of day, month and year
                // follows the user's settings.
                String datePattern = shortDate.toLocalizedPattern();
                SimpleDateFormat simpleDateFormat = new SimpleDateFormat(datePattern, Locale.getDefault());
                Calendar calendar = Calendar.getInstance();
                calendar.setTimeInMillis(radar.getTimestamp());
                time.setText(simpleDateFormat.format(calendar.getTime()));
                time.setVisibility(View.VISIBLE);
            } else {
                time.setVisibility(View.GONE);
            }

            if(radar.getNote() != null && !radar.getNote().isEmpty()){
                subtitle.setText(radar.getNote());
                subtitle.setVisibility(View.VISIBLE);
            } else {
                // no stored note: look up the street address of the radar instead
                subtitle.setVisibility(View.GONE);
                // The lookup is asynchronous and runs only when the radar has no stored note.
                new GeocodeTask(context, radar.getPosition(), null, new GeocodeTask.ResultListener() {
                    @Override
                    public void onAddressResult(Address address) {
                        // Results for a radar that this holder no longer shows are dropped.
                        if (subtitle.getTag() != radar) return;
                        if (address != null) {
                            String note = "";
                            // Thoroughfare plus sub-thoroughfare, for example "Via Roma 12"; the
                            // feature name is used when there is no thoroughfare.
                            if(address.getThoroughfare() != null && !address.getThoroughfare().isEmpty()) {
                                note += address.getThoroughfare();
                                if(address.getSubThoroughfare() != null && !address.getSubThoroughfare().isEmpty())
                                    note += " " + address.getSubThoroughfare();
                            } else if(address.getFeatureName() != null)
                                note += address.getFeatureName();

                            if(!note.isEmpty()) {
                                // The note is stored on the radar, so later binds show it without
                                // a new lookup.
                                radar.setNote(note);
                                subtitle.setVisibility(View.VISIBLE);
                                subtitle.setText(note);
                            } else {
                                subtitle.setVisibility(View.GONE);
                            }
                        } else {
                            // An empty note still triggers a lookup on the next bind; the title
                            // and the subtitle are hidden.
                            radar.setNote("");
                            title.setVisibility(View.GONE);
                            subtitle.setVisibility(View.GONE);
                        }
                    }
                });
            }

            // Only the selected row shows the frame.
            frame.setVisibility(currentPosition == selectedPosition ? View.VISIBLE : View.GONE);

            // Shows the category number when it is non-zero, otherwise the address text.
            if (radar.getCategoryId() != 0)
                speed.setText( String.format(Locale.ENGLISH,"%s", radar.getCategoryId() ));
            else
                speed.setText( radar.getAddress() );

            // The counts are formatted with the English locale and a trailing space.
            upVotes.setText( String.format(Locale.ENGLISH,"%s ", radar.getUpVotes()) );
            downVotes.setText( String.format(Locale.ENGLISH,"%s ", radar.getDownVotes()) );
        }

    }

    /**
     * Receives the position captured when the clicked card was last bound.
     */
    public interface ReviewClickListener {
        void onItemClick(int position);
    }
}
