/*
 * Binds a list of VideoClass entries to the rows of a RecyclerView. onCreateViewHolder inflates
 * one video_list_view row per holder, and MyViewHolder looks up that row's child views once.
 * onBindViewHolder then fills those views for the entry at a given position. Entries whose
 * hasLectureVid() is false skip all setup in the bind step.
 */
package com.galvevex.studymantra;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;

import java.util.ArrayList;

public class VideoAdapter extends RecyclerView.Adapter<VideoAdapter.MyViewHolder> {
    Context context;
    /**
     * Held by reference, not copied, and read on every bind and count, so changes the owner makes
     * appear after a RecyclerView notify call.
     */
    ArrayList<VideoClass> listQuery;

    public VideoAdapter(Context context,ArrayList<VideoClass> listQuery) {
        this.context=context;
        this.listQuery=listQuery;
    }



    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflating with attachToRoot false lets RecyclerView attach the row itself while still
        // applying the parent's layout params.
        View view= LayoutInflater.from(parent.getContext()).inflate(R.layout.video_list_view, parent,false);
        return new MyViewHolder(view);
    }


    @Override
    public void onBindViewHolder(MyViewHolder holder, final int position) {
        final VideoClass queryObject=listQuery.get(position);
        // Only entries built with the four-argument VideoClass constructor pass this check,
        // because the two-argument constructor leaves lecture_vid at the -1 sentinel.
        if(queryObject.hasLectureVid()) {
            Log.d("inside adapter=====>", String.valueOf(queryObject.getLecture_vid()));
            // The getters return ints, so setText(int) treats them as string resource ids rather
            // than as numbers to print.
            holder.className.setText(queryObject.getLecture_Name());
            holder.lecturerName.setText(queryObject.getLecturer_Name());
            holder.price_subject.setText(queryObject.getLecture_price());
            // The rating is fixed at five stars for every row rather than taken from the entry.
            holder.ratingBar.setRating(5.0f);
            // Glide loads the int as a drawable resource id into the thumbnail ImageView, using
            // the adapter's context.
            Glide.with(context).load(queryObject.getLecture_vid()).into(holder.videoView);

           holder.videoView.setOnClickListener(new View.OnClickListener() {
               @Override
               public void onClick(View view) {
               }
           });

        }



    }

    @Override
    public int getItemCount() {
        return listQuery.size();
    }

    class MyViewHolder extends RecyclerView.ViewHolder {
        CardView cardView_vl;
        TextView className;
        TextView lecturerName;
        TextView price_subject;
        RatingBar ratingBar;
        Button previewBtn,takeBtn;
        ImageView videoView;

        public MyViewHolder( View itemView) {
            super(itemView);
            // Each lookup runs once per holder, so every later bind reuses these references
            // instead of searching the row again.
            cardView_vl=itemView.findViewById(R.id.vl_cardview);
            videoView = itemView.findViewById(R.id.video_view_lectures);
            className = itemView.findViewById(R.id.subject_name);
            lecturerName = itemView.findViewById(R.id.lecturer_name);
            price_subject = itemView.findViewById(R.id.price_video_lecture);
            ratingBar = itemView.findViewById(R.id.rating);

        }
    }
}
