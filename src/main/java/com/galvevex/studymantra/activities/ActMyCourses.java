/*
 * Hosts a single FragMenu in the activity's content area and tells it, through the "name"
 * argument, which list to load.
 */
package com.galvevex.studymantra.activities;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.galvevex.studymantra.fragments.FragMenu;

/**
 * "My Purchases": the courses the user bought, in a FragMenu named "MyCourses".
 */
public class ActMyCourses extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This runs only on a fresh start, because after recreation the fragment manager restores
        // the earlier fragment with its arguments, and adding another would stack a second copy.
        if (savedInstanceState == null) {
            Bundle arguments = new Bundle();
            arguments.putString("name", "MyCourses");
            FragMenu fragment = new FragMenu();
            fragment.setArguments(arguments);
            getSupportFragmentManager().beginTransaction()
                    .replace(android.R.id.content, fragment).commit();
        }
    }
}
