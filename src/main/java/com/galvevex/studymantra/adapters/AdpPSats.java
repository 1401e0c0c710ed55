/*
 * Shows practice sets from PSATAppModel rows, each with a title, a Glide-loaded icon and a buy
 * button for paid sets that are not yet assigned. onBindViewHolder sets the button's visibility,
 * and that visibility then gates the row tap: a visible button brings up a toast, otherwise
 * ActPSet opens with the set's ebook URL. A tap on the button goes to the OnClickListener passed
 * to the constructor. getFilter narrows the list by title, reading driverListNew and writing
 * driverList.
 */
package com.galvevex.studymantra.adapters;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.galvevex.studymantra.R;
import com.galvevex.studymantra.activities.ActPSet;
import com.galvevex.studymantra.models.PSATAppModel;

import java.util.ArrayList;

public class AdpPSats extends RecyclerView.Adapter<AdpPSats.ChildHolder> implements Filterable {
    Context mContext;
    ArrayList<PSATAppModel> driverList, driverListNew;
    ValueFilter valueFilter;

    /**
     * Must be non-null whenever the buy button can be tapped, since the click calls it without a
     * check.
     */
    OnClickListener mListener; // Member variable to hold OnClickListener reference

    public AdpPSats(ArrayList<PSATAppModel> driverList, Context context, OnClickListener listener) {
        this.driverList = driverList;
        this.driverListNew = driverList;
        mContext = context;
        this.mListener = listener;
    }

    @Override
    public ChildHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View row = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.adp_pdf, parent, false);
        // Reuses the adp_pdf layout, which must hold post_image_view and rg_button as well as
        // tvName and llPDf.
        return new ChildHolder(row);
    }

    @SuppressLint("Assert")
    @Override
    public void onBindViewHolder(final ChildHolder holder, final int position) {
        final PSATAppModel enroll = driverList.get(position);

        holder.tvName.setText(enroll.getTitle());
        // Falls back to the studymantranew drawable when the icon fails to load.
        Glide.with(mContext).load(enroll.getIcon()).error(mContext.getResources().getDrawable(R.drawable.studymantranew)).into(holder.post_image_view);

        // The button shows only when the set is both "Notassign" and "Paid"; any other pair, such
        // as "Notassign" with a free fee, hides it. Both strings must be non-null.
        if (enroll.getAssignNotassign().equals("Notassign") &&
                enroll.getFee().equals("Paid")) {
            holder.rg_button.setVisibility(View.VISIBLE);
        } else {
            holder.rg_button.setVisibility(View.GONE);
        }

        holder.rg_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Passes the tapped model, its bound position, the action "pay" and the button
                // itself, so the listener can act on that button.
                mListener.OnItemClick(enroll, position, "pay", holder.rg_button);
            }
        });

        holder.ll_alphabet.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The button's visibility works as the access check: it was set earlier in this
                // same binding from the assign and fee fields, so the tap reads that result
                // instead of the model.
                if (holder.rg_button.getVisibility()==View.VISIBLE){
                    Toast.makeText(mContext, "Please buy now to access this pratice set", Toast.LENGTH_SHORT).show();
                }else{
                    mContext.startActivity(new Intent(mContext, ActPSet.class)
                            .putExtra("url", enroll.getEbookUrl()));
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
        return position;
    }

    public class ChildHolder extends RecyclerView.ViewHolder {
        LinearLayout ll_alphabet;
        ImageView post_image_view;
        TextView tvName;
        Button rg_button;

        public ChildHolder(final View v) {
            super(v);

            post_image_view = v.findViewById(R.id.post_image_view);
            tvName = v.findViewById(R.id.tvName);
            ll_alphabet = v.findViewById(R.id.llPDf);
            rg_button = v.findViewById(R.id.rg_button);


        }
    }

    // Interface to be implemented in activity and passed
    @SuppressWarnings("UnusedParameters")
    public interface OnClickListener {
        /**
         * Receives the action as a string; this adapter only ever sends "pay".
         */
        void OnItemClick(PSATAppModel enroll, int position, String type, Button button);
    }

    private class ValueFilter extends Filter {
        @SuppressLint("DefaultLocale")
        @Override
        protected FilterResults performFiltering(CharSequence constraint) {
            FilterResults results = new FilterResults();
            // A null or empty query restores driverListNew. Otherwise titles are kept when they
            // contain the query, ignoring case, so "mock" keeps "Mock Test 1".
            if (constraint != null && constraint.length() > 0) {
                ArrayList<PSATAppModel> filterList = new ArrayList<PSATAppModel>();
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
            // Runs on the main thread; swapping the reference and notifying redraws all rows.
            driverList = (ArrayList<PSATAppModel>) results.values;
            notifyDataSetChanged();
        }
    }
}
