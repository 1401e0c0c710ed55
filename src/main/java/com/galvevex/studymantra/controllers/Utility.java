package com.galvevex.studymantra.controllers;

/**
 * The API's addresses. BASE_URL is the setting that points the app at its API server: here the
 * replacement server in stubs/, on this machine.
 */
public class Utility {

    /**
     * Every address below is built from this when the class loads, so changing it moves them all.
     * The trailing slash lets paths be appended directly, e.g. BASE_URL + "menus".
     */
    public static final String BASE_URL = "http://localhost:8765/api/";

    public static final String Menus = BASE_URL + "menus";
    public static final String profiles = BASE_URL + "profiles";
    public static final String profilesAddress = BASE_URL + "profiles/address";
    // Callers append the platform name and "&view=released&versionflag=version".
    public static final String platForm = BASE_URL + "courses?platform=";
    public static final String MyCourses = BASE_URL + "mycourses";
    public static final String POSTS = BASE_URL + "posts";
    public static final String PSATS = BASE_URL + "psats";
    // Callers append the item id, "?token=" and the user's mobile number.
    public static final String CHKSUM = BASE_URL + "checksum/course/";
    public static final String CHKSUMPSAT = BASE_URL + "checksum/psat/";
    public static final String checkoutCourseByMobile = BASE_URL + "checkout/course";
    public static final String checkoutCourseByMobilePSAT = BASE_URL + "checkout/psat";
}
