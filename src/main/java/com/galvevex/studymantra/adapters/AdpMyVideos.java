/*
 * Shows a searchable list of VideosModel rows, each with a title, description, type, a thumbnail
 * loaded by Glide and a blinking marker for live items. RecyclerView calls onCreateViewHolder to
 * inflate adp_videos and onBindViewHolder to fill a ChildHolder from driverList. Tapping a row
 * opens ExoPlayer for "notLive" items or Yt_MainActivity for "live" ones. getFilter hands out a
 * ValueFilter that matches titles against driverListNew, the full list, and swaps the matches into
 * driverList, which binding and getItemCount both read.
 */
package com.galvevex.studymantra.adapters;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.galvevex.studymantra.R;
import com.galvevex.studymantra.Yt_MainActivity;
import com.galvevex.studymantra.Video.ExoPlayer;
import com.galvevex.studymantra.models.VideosModel;

import java.util.ArrayList;

public class AdpMyVideos extends RecyclerView.Adapter<AdpMyVideos.ChildHolder> implements Filterable {
    Context mContext;
    /**
     * driverList is the list on screen; driverListNew keeps the list given to the constructor, so
     * clearing a search can bring it back.
     */
    ArrayList<VideosModel> driverList, driverListNew;
    ValueFilter valueFilter;

    public AdpMyVideos(ArrayList<VideosModel> driverList, Context context) {
        this.driverList = driverList;
        // Both fields start as the same list object; only publishResults later points driverList
        // elsewhere, so driverListNew is never replaced by a filtered list.
        this.driverListNew = driverList;
        mContext = context;
    }

    @Override
    public ChildHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View row = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.adp_videos, parent, false);
        return new ChildHolder(row);
    }

    @SuppressLint("Assert")
    @Override
    public void onBindViewHolder(final ChildHolder holder, final int position) {
        final VideosModel videos = driverList.get(position);


        holder.subject_name.setText(videos.getTitle());
        holder.tvDescp.setText(videos.getDescription());
        holder.vType.setText(videos.getVideoType());

        // Fades the live marker from opaque to transparent over 1000 ms and back again without
        // end, so it blinks on a two-second cycle.
        Animation anim = new AlphaAnimation(1, 0);
        anim.setDuration(1000);
        anim.setInterpolator(new LinearInterpolator());
        anim.setRepeatCount(Animation.INFINITE);
        anim.setRepeatMode(Animation.REVERSE);

        // The status must be non-null; a status other than these two leaves the marker's
        // visibility and animation as they were on the holder.
        if (videos.getVideoStatus().equals("notLive")) {
            holder.ivLive.setVisibility(View.GONE);
        } else if (videos.getVideoStatus().equals("live")) {
            holder.ivLive.setVisibility(View.VISIBLE);
            holder.ivLive.startAnimation(anim);
        }

        // The thumbnail address is built from getVideUrl, and Glide binds it to this row's image
        // view.
        Glide.with(mContext).load("http://img.youtube.com/vi/"+ videos.getVideUrl()+"/0.jpg").into(holder.video_view_lectures);

        holder.llVideo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Log.w("ZTAG","IMG http://img.youtube.com/vi/"+ videos.get_id()+"/0.jpg");
                Log.w("ZTAG","Video "+videos.get_id());
                Log.w("ZTAG","Course "+videos.getCourse_id());
                Log.w("ZTAG","getVideUrl "+videos.getVideUrl());

                // The same status test picks the player, and rows with any other status do nothing
                // on tap. Both intents carry the same id, videoId and courseId extras; the live
                // one also adds pos as the string "0".
                if (videos.getVideoStatus().equals("notLive")) {
                    Intent intent = new Intent(mContext, ExoPlayer.class);
                    intent.putExtra("id", videos.getVideUrl());
                    intent.putExtra("videoId", videos.get_id());
                    intent.putExtra("courseId", videos.getCourse_id());
                    mContext.startActivity(intent);
                } else if (videos.getVideoStatus().equals("live")) {
                    Intent intent = new Intent(mContext, Yt_MainActivity.class);
                    intent.putExtra("id", videos.getVideUrl());
                    intent.putExtra("pos", "0");
                    intent.putExtra("videoId", videos.get_id());
                    intent.putExtra("courseId", videos.getCourse_id());
                    mContext.startActivity(intent);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return driverList.size();
    }

    @Override
    public Filter getFilter() {
        // A new ValueFilter is made on each call; it keeps no state of its own and works on the
        // adapter's two list fields.
        valueFilter = new ValueFilter();
        return valueFilter;
    }

    @Override
    public int getItemViewType(int position) {
        // Returning the position gives every row its own view type, so a holder is only reused for
        // the same position; onCreateViewHolder ignores the value.
        return position;
    }

    public class ChildHolder extends RecyclerView.ViewHolder {
        TextView subject_name, vType, tvDescp;
        LinearLayout llVideo;
        ImageView video_view_lectures, ivLive;

        public ChildHolder(final View v) {
            super(v);

            llVideo = v.findViewById(R.id.llVideo);
            subject_name = v.findViewById(R.id.subject_name);
            tvDescp = v.findViewById(R.id.tvDescp);
            vType = v.findViewById(R.id.vType);
            ivLive = v.findViewById(R.id.ivLive);
            video_view_lectures = v.findViewById(R.id.video_view_lectures);
        }
    }

    private class ValueFilter extends Filter {
        @SuppressLint("DefaultLocale")
        @Override
        protected FilterResults performFiltering(CharSequence constraint) {
            FilterResults results = new FilterResults();
            // A null or empty query returns the full list unchanged. Otherwise titles are kept
            // when they contain the query, ignoring case in the default locale: the query "Alg"
            // keeps the title "Linear algebra". Titles must be non-null.
            if (constraint != null && constraint.length() > 0) {
                ArrayList<VideosModel> filterList = new ArrayList<VideosModel>();
                for (int i = 0; i < driverListNew.size(); i++) {
                    if ((driverListNew.get(i).getTitle().toLowerCase()).contains(constraint.toString()
                            .toLowerCase())) {
                        filterList.add(driverListNew.get(i));
                    }
                }
                results.count = filterList.size();
                results.values = filterList;
            } else {
                results.count = driverListNew.size();
                results.values = driverListNew;
            }
            return results;

        }

        @Override
        protected void publishResults(CharSequence constraint, FilterResults results) {
            // Runs on the main thread after filtering; replacing the list reference and then
            // notifying redraws every row from the new list.
            driverList = (ArrayList<VideosModel>) results.values;
            notifyDataSetChanged();
        }
    }
}
