/*
 * Binds each radar of the fragment's list to an item_review card. A card shows a score line, an
 * icon or a number, a subtitle from the stored note or a geocoded street, and up and down buttons.
 * Every click first moves the selection frame through setSelectedPosition, then reports the
 * position and a vote value to VoteListener: 0 for the card and 1 or -1 for the buttons. The
 * adapter only reads the list it was given; the listener edits the list and sends the notify
 * calls.
 */
package com.pelbezo.autovelox.autoveloxfissiemoibli.e;

import android.content.Context;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.location.Address;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pelbezo.autovelox.autoveloxfissiemoibli.AppUtils.GeocodeTask;
import com.pelbezo.autovelox.autoveloxfissiemoibli.PermissionHelper;
import com.pelbezo.autovelox.autoveloxfissiemoibli.R;
import com.pelbezo.autovelox.autoveloxfissiemoibli.Radars.RadarPoint;

import java.util.List;
import java.util.Locale;

class VoteAdapter extends RecyclerView.Adapter<VoteAdapter.VoteHolder> {

    /**
     * Starts at 0, so the first row is framed before any click.
     */
    private int selectedPosition = 0;
    /**
     * The caller's list itself, read on every getItemCount and bind.
     */
    private final List<RadarPoint> radars;
    private final Context context;
    private final VoteListener listener;

    VoteAdapter(List<RadarPoint> radars, Context context, VoteListener listener) {
        this.radars = radars;
        this.context = context;
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        return radars.size();
    }

    @Override
    public VoteHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_review, parent, false);
        return  new VoteHolder(view);
    }

    @Override
    public void onBindViewHolder(VoteHolder holder, int position) {
        // The position is passed to bind so that the click listeners can capture it.
        holder.bind(radars.get(position), context, position);
    }

    /**
     * The old selection is passed to notifyItemChanged before it is overwritten.
     */
    public void setSelectedPosition(int position){
        // Both the old and the new row are redrawn, so the frame moves from one to the other.
        notifyItemChanged(selectedPosition);
        selectedPosition = position;
        notifyItemChanged(selectedPosition);
    }

    class VoteHolder extends RecyclerView.ViewHolder {
        final ImageView image;
        final TextView text;
        final TextView title;
        final TextView subtitle;
        final TextView time;
        final TextView speed;
        final CardView container;
        final ImageButton upButton;
        final ImageButton downButton;
        final ImageView frame;
        final LinearLayout voteLayout;

        VoteHolder(View view) {
            super(view);
            image = view.findViewById(R.id.review_image);
            text = view.findViewById(R.id.review_text);
            title = view.findViewById(R.id.review_title);
            subtitle = view.findViewById(R.id.review_subtitle);
            time = view.findViewById(R.id.review_time);
            container = view.findViewById(R.id.container_recycler);
            upButton = view.findViewById(R.id.review_up);
            downButton = view.findViewById(R.id.review_down);
            frame = view.findViewById(R.id.review_frame);
            speed = view.findViewById(R.id.review_speed);
            voteLayout = view.findViewById(R.id.my_vote);
        }

        /**
         * The captured position stays valid only until the holder is rebound, which is why the
         * fragment calls notifyItemRangeChanged after removing a row.
         */
        private View.OnClickListener createClickListener(final int currentPosition, final int vote ){
            return new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The selection moves before the vote is reported. After a removal, the frame
                    // therefore sits on the row that slides into this index.
                    setSelectedPosition(currentPosition);
                    listener.onVote(currentPosition, vote);
                }
            };
        }

        void bind(final RadarPoint radar, final Context context, int currentPosition){
            // These views are reset on every bind because holders are recycled between radars.
            voteLayout.setVisibility(View.INVISIBLE);
            title.setVisibility(View.VISIBLE);
            // The tag records which radar this holder shows now; the geocode callback compares
            // against it.
            subtitle.setTag(radar);
            PermissionHelper helper = new PermissionHelper(context);

            // A radar id of 4 with a positive category shows the category number instead of an
            // icon. Otherwise the icon is tinted black with SRC_ATOP.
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
            // a vote of 0 only selects the item
            container.setOnClickListener(createClickListener(currentPosition, 0));

            time.setText( context.getString(R.string.voto) + ": " + radar.getScore());

            if(radar.getNote() != null && !radar.getNote().isEmpty()){
                subtitle.setText(radar.getNote());
                subtitle.setVisibility(View.VISIBLE);
            } else {
                // no stored note: look up the street address of the radar instead
                subtitle.setText("");
                subtitle.setVisibility(View.GONE);
                // The lookup is asynchronous, so its result may arrive after this holder has been
                // rebound to another radar.
                new GeocodeTask(context, radar.getPosition(), null, new GeocodeTask.ResultListener() {
                    @Override
                    public void onAddressResult(Address address) {
                        // The reference comparison drops results meant for a radar that this
                        // holder no longer shows.
                        if (subtitle.getTag() != radar)
                            return;
                        if (address != null) {
                            // Thoroughfare "Via Roma" with sub-thoroughfare "12" gives "Via Roma
                            // 12". Without a thoroughfare, the feature name is used.
                            String note = "";
                            if(address.getThoroughfare() != null && !address.getThoroughfare().isEmpty()) {
                                note += address.getThoroughfare();
                                if(address.getSubThoroughfare() != null && !address.getSubThoroughfare().isEmpty())
                                    note += " " + address.getSubThoroughfare();
                            } else if(address.getFeatureName() != null)
                                note += address.getFeatureName();

                            if(!note.isEmpty()) {
                                // The note is stored on the radar, so the next bind of this radar
                                // shows it and skips the lookup.
                                radar.setNote(note);
                                subtitle.setVisibility(View.VISIBLE);
                                subtitle.setText(note);
                                return;
                            } else
                                subtitle.setText("");
                        } else {
                            // An empty note does not count as stored, so binding this radar again
                            // starts a new lookup. The title is hidden as well.
                            radar.setNote("");
                            title.setVisibility(View.GONE);
                        }
                        subtitle.setVisibility(View.GONE);
                    }
                });
            }

            upButton.setOnClickListener(createClickListener(currentPosition, 1));
            downButton.setOnClickListener(createClickListener(currentPosition, -1));

            // Only the selected row shows the frame.
            frame.setVisibility(currentPosition == selectedPosition ? View.VISIBLE : View.GONE);

            // Shows the category number when it is non-zero, otherwise the radar's address text.
            if (radar.getCategoryId() != 0) {
                speed.setText( String.format(Locale.ENGLISH,"%s", radar.getCategoryId() ));
            } else
                speed.setText( radar.getAddress() );
        }
    }

    /**
     * Implemented by RadarMapFragment, which receives the position and a vote of 0, 1 or -1.
     */
    public interface VoteListener {
        void onVote(int position, int vote);
    }
}
