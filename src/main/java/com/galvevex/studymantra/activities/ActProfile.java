/*
 * Puts one FragAddress in the content area on first creation.
 */
package com.galvevex.studymantra.activities;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.galvevex.studymantra.fragments.FragAddress;

/**
 * "My Profile": the user's address, in FragAddress.
 */
public class ActProfile extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This is skipped when restoring, since the fragment manager brings back the earlier
        // FragAddress itself.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .replace(android.R.id.content, new FragAddress()).commit();
        }
    }
}
