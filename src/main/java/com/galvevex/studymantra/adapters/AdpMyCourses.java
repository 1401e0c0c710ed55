/*
 * Binds each purchased course to an adp_courses row with its name, teacher and icon. Each row also
 * gets two nested lists: the course's videos through AdpMyVideos and its PDFs through AdpPDF.
 * Unlike AdpCourses, the row has no fee label and no tap handler.
 */
package com.galvevex.studymantra.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.galvevex.studymantra.R;
import com.galvevex.studymantra.models.ResponseDataModel;

import java.util.ArrayList;

/**
 * Purchased course cards, each listing the course's videos and PDFs.
 */
public class AdpMyCourses extends RecyclerView.Adapter<AdpMyCourses.ChildHolder> {
    Context mContext;
    ArrayList<ResponseDataModel> driverList;

    public AdpMyCourses(ArrayList<ResponseDataModel> driverList, Context context) {
        this.driverList = driverList;
        mContext = context;
    }

    @Override
    public ChildHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View row = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.adp_courses, parent, false);
        return new ChildHolder(row);
    }

    @Override
    public void onBindViewHolder(final ChildHolder holder, final int position) {
        final ResponseDataModel course = driverList.get(position);

        holder.tvCourseName.setText(course.getCourseName());
        holder.tvTeacher.setText(course.getTeacherName());
        Glide.with(mContext).load(course.getIcon()).error(mContext.getResources().getDrawable(R.drawable.studymantranew)).into(holder.ivIcon);
        // New adapters are made on every bind, so a recycled row drops the previous course's lists
        // and shows only this course's items.
        holder.rvVideos.setAdapter(new AdpMyVideos(course.getVideosModelArrayList(), mContext));
        holder.rvPDF.setAdapter(new AdpPDF(course.getCoursesModelArrayList(), mContext));
    }

    @Override
    public int getItemCount() {
        return driverList.size();
    }

    public class ChildHolder extends RecyclerView.ViewHolder {
        ImageView ivIcon;
        TextView tvCourseName, tvTeacher;
        /**
         * Nested lists for the course's videos and PDFs, filled afresh in onBindViewHolder from
         * the same adp_courses layout that AdpCourses inflates.
         */
        RecyclerView rvVideos, rvPDF;

        public ChildHolder(final View v) {
            super(v);

            ivIcon = v.findViewById(R.id.ivIcon);
            tvCourseName = v.findViewById(R.id.tvCourseName);
            tvTeacher = v.findViewById(R.id.tvTeacher);
            rvVideos = v.findViewById(R.id.rvVideos);
            rvPDF = v.findViewById(R.id.rvPDF);
        }
    }
}
