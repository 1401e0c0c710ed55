/*
 * Lists CoursesModel entries by title in a searchable RecyclerView and opens ActNotes with the
 * entry's PDF address when a row is tapped. onBindViewHolder reads driverList. getFilter returns a
 * ValueFilter that matches titles against driverListNew, the list given to the constructor, and
 * swaps the matches into driverList for getItemCount and binding.
 */
package com.galvevex.studymantra.adapters;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.galvevex.studymantra.R;
import com.galvevex.studymantra.activities.ActNotes;
import com.galvevex.studymantra.models.CoursesModel;

import java.util.ArrayList;

public class AdpPDF extends RecyclerView.Adapter<AdpPDF.ChildHolder> implements Filterable {
    Context mContext;
    ArrayList<CoursesModel> driverList, driverListNew;
    ValueFilter valueFilter;

    public AdpPDF(ArrayList<CoursesModel> driverList, Context context) {
        this.driverList = driverList;
        // Both fields share the constructor's list; only publishResults repoints driverList, so
        // driverListNew keeps the full set to filter from and to restore.
        this.driverListNew = driverList;
        mContext = context;
    }

    @Override
    public ChildHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View row = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.adp_pdf, parent, false);
        return new ChildHolder(row);
    }

    @SuppressLint("Assert")
    @Override
    public void onBindViewHolder(final ChildHolder holder, final int position) {
        final CoursesModel courses = driverList.get(position);

        holder.tvName.setText(courses.getTitle());

        holder.llPDf.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The PDF address travels only as the "url" extra, taken from the model captured
                // at bind time.
                mContext.startActivity(new Intent(mContext, ActNotes.class)
                        .putExtra("url", courses.getPdfUrl()));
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
        // Each position gets its own view type, so holders are not shared between positions.
        return position;
    }

    public class ChildHolder extends RecyclerView.ViewHolder {
        TextView tvName;
        LinearLayout llPDf;

        public ChildHolder(final View v) {
            super(v);

            tvName = v.findViewById(R.id.tvName);
            llPDf = v.findViewById(R.id.llPDf);
        }
    }

    private class ValueFilter extends Filter {
        @SuppressLint("DefaultLocale")
        @Override
        protected FilterResults performFiltering(CharSequence constraint) {
            FilterResults results = new FilterResults();
            // A null or empty query shows the full list. Otherwise titles are kept when they
            // contain the query, ignoring case in the default locale; for example "bio" matches
            // "Biology Notes". Titles must be non-null.
            if (constraint != null && constraint.length() > 0) {
                ArrayList<CoursesModel> filterList = new ArrayList<CoursesModel>();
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
            // Called on the main thread; the cast holds because performFiltering stores an
            // ArrayList of CoursesModel in both branches.
            driverList = (ArrayList<CoursesModel>) results.values;
            notifyDataSetChanged();
        }
    }
}
