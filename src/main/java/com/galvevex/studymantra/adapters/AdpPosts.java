/*
 * Lists PostDataModel entries with a title, a description and a Glide-loaded icon, and opens a
 * post's URL through an ACTION_VIEW intent when its row is tapped. Binding reads driverList.
 * getFilter returns a ValueFilter that matches titles in driverListNew, the constructor's list,
 * and publishes the matches as the new driverList before redrawing.
 */
package com.galvevex.studymantra.adapters;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.galvevex.studymantra.R;
import com.galvevex.studymantra.models.PostDataModel;

import java.util.ArrayList;

public class AdpPosts extends RecyclerView.Adapter<AdpPosts.ChildHolder> implements Filterable {
    Context mContext;
    ArrayList<PostDataModel> driverList, driverListNew;
    ValueFilter valueFilter;

    public AdpPosts(ArrayList<PostDataModel> driverList, Context context) {
        this.driverList = driverList;
        // Both names point at the same list until a filter result replaces driverList;
        // driverListNew is never reassigned.
        this.driverListNew = driverList;
        mContext = context;
    }

    @Override
    public ChildHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View row = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.adp_post, parent, false);
        return new ChildHolder(row);
    }

    @SuppressLint("Assert")
    @Override
    public void onBindViewHolder(final ChildHolder holder, final int position) {
        final PostDataModel post = driverList.get(position);

        holder.post_name.setText(post.getTitle());
        holder.post_by.setText(post.getDescription());
        // Shows the studymantranew drawable when the icon cannot be loaded.
        Glide.with(mContext).load(post.getIcon()).error(mContext.getResources().getDrawable(R.drawable.studymantranew)).into(holder.post_image_view);
        holder.ll_alphabet.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // An empty URL makes the tap do nothing. The URL must be non-null, since equals is
                // called on it, and any other string is parsed as a Uri for the view intent.
                if (!post.getUrl().equals(""))
                {
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(post.getUrl()));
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
        // Each position is its own view type, so a holder is only reused for the position it was
        // made for.
        return position;
    }

    public class ChildHolder extends RecyclerView.ViewHolder {
        LinearLayout ll_alphabet;
        ImageView post_image_view;
        TextView post_name, post_by;

        public ChildHolder(final View v) {
            super(v);

            post_image_view = v.findViewById(R.id.post_image_view);
            post_name = v.findViewById(R.id.post_name);
            post_by = v.findViewById(R.id.post_by);
            ll_alphabet = v.findViewById(R.id.ll_alphabet);

        }
    }

    private class ValueFilter extends Filter {
        @SuppressLint("DefaultLocale")
        @Override
        protected FilterResults performFiltering(CharSequence constraint) {
            FilterResults results = new FilterResults();
            // A null or empty query returns the full list. Otherwise titles are kept when they
            // contain the query, ignoring case in the default locale: "exam" keeps "Exam Dates".
            if (constraint != null && constraint.length() > 0) {
                ArrayList<PostDataModel> filterList = new ArrayList<PostDataModel>();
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
            // Runs on the main thread; the cast matches the ArrayList that performFiltering stores
            // in both branches.
            driverList = (ArrayList<PostDataModel>) results.values;
            notifyDataSetChanged();
        }
    }
}
