package com.galvevex.studymantra.controllers;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;

import java.util.HashMap;

/**
 * The signed-in user, kept in SharedPreferences. Signing in is a service outside this app: it
 * stores the user's mobile number under KEY_MOBILE in PREF_NAME.
 */
public class LoginSession {

    public static final String PREF_NAME = "StudyMantraSession";
    public static final String KEY_MOBILE = "mobile";

    Context context;
    SharedPreferences pref;

    public LoginSession(Context context) {
        this.context = context;
        pref = context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
    }

    public HashMap<String, String> getUserDetails() {
        HashMap<String, String> user = new HashMap<>();
        // A user who never signed in maps to null, not to an empty string.
        user.put(KEY_MOBILE, pref.getString(KEY_MOBILE, null));
        return user;
    }

    // Forgets the user and closes the signed-in screens.
    public void logout() {
        // clear() drops every key in the file, not just the mobile number, and apply() writes the
        // change in the background.
        pref.edit().clear().apply();
        // Only an Activity can close its task's screens. Other contexts just lose the stored user.
        if (context instanceof Activity) {
            ((Activity) context).finishAffinity();
        }
    }
}
