/*
 * Binds each course in the list to an inflated adp_courses row showing its name, teacher, a fee
 * label and an icon loaded by Glide. A tap on a row copies the course's id, assignment, fee,
 * admission status and video list into ActVideoTab's static fields, and only then starts that
 * activity. The new screen therefore reads whichever course was tapped last, not data passed in
 * the intent.
 */
package com.galvevex.studymantra.adapters;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.galvevex.studymantra.R;
import com.galvevex.studymantra.activities.ActVideoTab;
import com.galvevex.studymantra.models.ResponseDataModel;

import java.util.ArrayList;

/**
 * Course cards of a platform. A tap hands the course to ActVideoTab and opens it.
 */
public class AdpCourses extends RecyclerView.Adapter<AdpCourses.ChildHolder> {
    Context mContext;
    /**
     * Courses shown, one row each; this is the same list object the caller passed, not a copy.
     */
    ArrayList<ResponseDataModel> driverList;

    public AdpCourses(ArrayList<ResponseDataModel> driverList, Context context) {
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
        // A "Paid" course shows its amount, so a fee of "Paid" with an amount of 499 gives "Rs.
        // 499"; any other fee text, such as "Free", is shown as it is.
        holder.tvFee.setText(course.getFee().equals("Paid") ? "Rs. " + course.getAmount() : course.getFee());
        // If the icon fails to load, the studymantranew drawable is shown instead.
        Glide.with(mContext).load(course.getIcon()).error(mContext.getResources().getDrawable(R.drawable.studymantranew)).into(holder.ivIcon);

        holder.llCourse.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Every static field must be set before startActivity, since ActVideoTab and the
                // screens it opens read them rather than intent extras; the video list is shared,
                // not copied.
                ActVideoTab.coursesId = course.get_id();
                ActVideoTab.assignNotassign = course.getAssignNotassign();
                ActVideoTab.fee = course.getFee();
                ActVideoTab.admissionStatus = course.getAdmissionStatus();
                ActVideoTab.videosModelArrayList = course.getVideosModelArrayList();
                mContext.startActivity(new Intent(mContext, ActVideoTab.class));
            }
        });
    }

    @Override
    public int getItemCount() {
        return driverList.size();
    }

    /**
     * Looks up the row's views once, so that binding only has to set their content.
     */
    public class ChildHolder extends RecyclerView.ViewHolder {
        LinearLayout llCourse;
        ImageView ivIcon;
        TextView tvCourseName, tvTeacher, tvFee;

        public ChildHolder(final View v) {
            super(v);

            llCourse = v.findViewById(R.id.llCourse);
            ivIcon = v.findViewById(R.id.ivIcon);
            tvCourseName = v.findViewById(R.id.tvCourseName);
            tvTeacher = v.findViewById(R.id.tvTeacher);
            tvFee = v.findViewById(R.id.tvFee);
        }
    }
}
