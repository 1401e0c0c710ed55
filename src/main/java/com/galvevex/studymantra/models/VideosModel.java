/*
 * A bean for one video holding its id, owning course id, title, description, type, status and
 * videUrl. All are strings stored as given, each with a getter and a setter.
 */
package com.galvevex.studymantra.models;

/**
 * One video of a course; videUrl is a YouTube video id.
 */
public class VideosModel {
    private String _id;
    private String course_id;
    private String title;
    private String description;
    private String videoType;
    /**
     * Holds an id rather than a full link; ExoPlayer passes its "id" extra to loadVideo, which
     * expects such an id.
     */
    private String videUrl;
    /**
     * Type and status are free strings, and this class checks none of their values.
     */
    private String videoStatus;

    public String get_id() {
        return _id;
    }

    public void set_id(String _id) {
        this._id = _id;
    }

    public String getCourse_id() {
        return course_id;
    }

    public void setCourse_id(String course_id) {
        this.course_id = course_id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getVideoType() {
        return videoType;
    }

    public void setVideoType(String videoType) {
        this.videoType = videoType;
    }

    public String getVideUrl() {
        return videUrl;
    }

    public void setVideUrl(String videUrl) {
        this.videUrl = videUrl;
    }

    public String getVideoStatus() {
        return videoStatus;
    }

    public void setVideoStatus(String videoStatus) {
        this.videoStatus = videoStatus;
    }
}
