/*
 * Shows a vertical list of lecture videos. It inflates video_lecture, wires a VideoAdapter to the
 * RecyclerView through a LinearLayoutManager, and returns the inflated view.
 */
package com.galvevex.studymantra;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

public class VideoLectures extends Fragment{

    private RecyclerView recyclerView_vl;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.video_lecture, container, false);
        recyclerView_vl = view.findViewById(R.id.recycler_view_vidlect);

        // The list starts empty, so getItemCount() returns 0 and no rows appear until entries are
        // added and the adapter is notified.
        ArrayList<VideoClass> videoClassList = new ArrayList<>();

        VideoAdapter adapter = new VideoAdapter(getContext(),videoClassList);

        // Tells RecyclerView that adapter changes do not alter its own size, which lets it skip a
        // full relayout.
        recyclerView_vl.setHasFixedSize(true);

        LinearLayoutManager manager = new LinearLayoutManager(getContext());
        recyclerView_vl.setLayoutManager(manager);

        recyclerView_vl.setAdapter(adapter);


        return view;
    }
}
