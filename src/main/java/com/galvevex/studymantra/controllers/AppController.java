package com.galvevex.studymantra.controllers;

import android.app.Application;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;

/**
 * The application: holds the one Volley queue that every screen sends its requests through.
 */
public class AppController extends Application {

    // The last course list URL that FragMenu asked for; FragLiveClass asks for it again.
    public static String url;
    // The player screen that was left last, "Port" or "Land".
    public static String orientation;

    private static AppController mInstance;
    private RequestQueue mRequestQueue;

    @Override
    public void onCreate() {
        super.onCreate();
        // Set when the application is created, before any activity, so getInstance() returns it to
        // every screen.
        mInstance = this;
    }

    public static synchronized AppController getInstance() {
        return mInstance;
    }

    public <T> void addRequestInQueue(Request<T> request) {
        // The queue is made on first use rather than at startup, and every later request reuses
        // it.
        if (mRequestQueue == null) {
            mRequestQueue = Volley.newRequestQueue(getApplicationContext());
        }
        mRequestQueue.add(request);
    }
}
