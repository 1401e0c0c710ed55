/*
 * Lists course videos with a title, description, type and thumbnail, and hides a row's content for
 * paid videos while the current course is unassigned and paid. That choice reads the static
 * ActVideoTab.assignNotassign and ActVideoTab.fee, which must be set before rows bind, together
 * with each video's getVideoType. A tap opens ExoPlayer for "notLive" videos or Yt_MainActivity
 * for "live" ones. getFilter narrows by title from driverListNew into driverList, the list that
 * binding and getItemCount read.
 */
package com.galvevex.studymantra.adapters;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.galvevex.studymantra.R;
import com.galvevex.studymantra.Yt_MainActivity;
import com.galvevex.studymantra.Video.ExoPlayer;
import com.galvevex.studymantra.activities.ActVideoTab;
import com.galvevex.studymantra.models.VideosModel;

import java.util.ArrayList;

public class AdpVideos extends RecyclerView.Adapter<AdpVideos.ChildHolder> implements Filterable {
    Context mContext;
    ArrayList<VideosModel> driverList, driverListNew;
    ValueFilter valueFilter;

    public AdpVideos(ArrayList<VideosModel> driverList, Context context) {
        this.driverList = driverList;
        // Both fields start as one list; only publishResults repoints driverList, so driverListNew
        // keeps the full set.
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


        Log.w("ZTAG", "IMG http://img.youtube.com/vi/" + videos.get_id() + "/0.jpg");
        // The thumbnail address is built from getVideUrl and loaded into this row's image view.
        Glide.with(mContext).load("http://img.youtube.com/vi/" + videos.getVideUrl() + "/0.jpg").into(holder.video_view_lectures);

        // Hides nsvVideo only when all three hold: the course is "Notassign", its fee is "Paid",
        // and this video's type is lower-case "paid". A free video in the same course, or any
        // video once assigned, stays visible. The else branch sets visible again, so a rebind
        // after the static fields change shows the content. All three strings must be non-null.
        if (ActVideoTab.assignNotassign.equals("Notassign") &&
                ActVideoTab.fee.equals("Paid") &&
                videos.getVideoType().equals("paid")) {
            holder.nsvVideo.setVisibility(View.GONE);
        } else {
            holder.nsvVideo.setVisibility(View.VISIBLE);
        }

        // The tap is not gated by the paid check above; only the video status decides what opens.
        holder.llVideo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Log.w("ZTAG", "Video " + videos.get_id());
                Log.w("ZTAG", "Course " + videos.getCourse_id());
                Log.w("ZTAG", "getVideUrl " + videos.getVideUrl());

                // Statuses other than these two do nothing on tap. Both intents carry id, videoId
                // and courseId; the live one also sets pos to "0".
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
        valueFilter = new ValueFilter();
        return valueFilter;
    }

    @Override
    public int getItemViewType(int position) {
        // Returning the position gives each row its own view type; onCreateViewHolder ignores it.
        return position;
    }

    public class ChildHolder extends RecyclerView.ViewHolder {
        TextView subject_name, vType, tvDescp;
        LinearLayout llVideo;
        NestedScrollView nsvVideo;
        ImageView video_view_lectures;

        public ChildHolder(final View v) {
            super(v);

            llVideo = v.findViewById(R.id.llVideo);
            subject_name = v.findViewById(R.id.subject_name);
            tvDescp = v.findViewById(R.id.tvDescp);
            vType = v.findViewById(R.id.vType);
            nsvVideo = v.findViewById(R.id.nsvVideo);
            video_view_lectures = v.findViewById(R.id.video_view_lectures);
        }
    }

    private class ValueFilter extends Filter {
        @SuppressLint("DefaultLocale")
        @Override
        protected FilterResults performFiltering(CharSequence constraint) {
            FilterResults results = new FilterResults();
            // A null or empty query returns the full list. Otherwise titles are kept when they
            // contain the query, ignoring case, so "intro" keeps "Intro to Physics".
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
            // Runs on the main thread; the new list replaces driverList and every row is redrawn.
            driverList = (ArrayList<VideosModel>) results.values;
            notifyDataSetChanged();
        }
    }
}
