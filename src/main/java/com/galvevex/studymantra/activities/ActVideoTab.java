package com.galvevex.studymantra.activities;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.galvevex.studymantra.fragments.FragLiveClass;
import com.galvevex.studymantra.models.VideosModel;

import java.util.ArrayList;

/**
 * One course's screen. AdpCourses sets these fields from the tapped course before opening it;
 * FragLiveClass and AdpVideos read them.
 */
public class ActVideoTab extends AppCompatActivity {

    /**
     * These are static, so they outlive this screen and hold the last tapped course until the next
     * tap replaces them.
     */
    public static String coursesId, assignNotassign, fee, admissionStatus;
    /**
     * AdpCourses assigns the course's own list here, so this is the same list object the course
     * holds.
     */
    public static ArrayList<VideosModel> videosModelArrayList = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .replace(android.R.id.content, new FragLiveClass()).commit();
        }
    }
}
