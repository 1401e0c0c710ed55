/*
 * A mutable bean for one course: plain string and number fields plus three lists, filled field by
 * field through setters and read by the adapters. Course status, platform, duration, batch times
 * and creator have only setters, so they are stored but not read back through this class. The list
 * getters return the stored list itself, so a caller that changes it changes the course.
 */
package com.galvevex.studymantra.models;

import java.util.ArrayList;

/**
 * One course as the API lists it, with its subjects, videos and PDFs.
 */
public class ResponseDataModel {
    private String _id;
    private String courseName;
    /**
     * This fee label is matched exactly against "Paid" by AdpCourses: "Paid" shows the amount, and
     * any other text is shown as it is.
     */
    private String fee;
    /**
     * The price is a whole number, which AdpCourses shows only when the fee is "Paid".
     */
    private int amount;
    private String courseStatus;
    private String admissionStatus;
    private String assignNotassign;
    private String platform;
    private String teacherName;
    private String courseDuration;
    private String batchStarting;
    private String batchTiming;
    private String icon;
    private CreatedByAppModel createdByModel;
    /**
     * Each of the three lists is null until its setter is called.
     */
    private ArrayList<SubjectsModel> subjectsModelArrayList;
    /**
     * The videos are handed to ActVideoTab when a course card is tapped, and to AdpMyVideos for
     * purchased courses.
     */
    private ArrayList<VideosModel> videosModelArrayList;
    /**
     * Entries with a title and a pdfUrl, listed by AdpPDF in purchased-course cards.
     */
    private ArrayList<CoursesModel> coursesModelArrayList;

    public String get_id() {
        return _id;
    }

    public void set_id(String _id) {
        this._id = _id;
    }

    public String getCourseName() {
        return courseName;
    }

    public void setCourseName(String courseName) {
        this.courseName = courseName;
    }

    public String getFee() {
        return fee;
    }

    public void setFee(String fee) {
        this.fee = fee;
    }

    public int getAmount() {
        return amount;
    }

    public void setAmount(int amount) {
        this.amount = amount;
    }

    public void setCourseStatus(String courseStatus) {
        this.courseStatus = courseStatus;
    }

    public String getAdmissionStatus() {
        return admissionStatus;
    }

    public void setAdmissionStatus(String admissionStatus) {
        this.admissionStatus = admissionStatus;
    }

    public String getAssignNotassign() {
        return assignNotassign;
    }

    public void setAssignNotassign(String assignNotassign) {
        this.assignNotassign = assignNotassign;
    }

    public void setPlatform(String platform) {
        this.platform = platform;
    }

    public String getTeacherName() {
        return teacherName;
    }

    public void setTeacherName(String teacherName) {
        this.teacherName = teacherName;
    }

    public void setCourseDuration(String courseDuration) {
        this.courseDuration = courseDuration;
    }

    public void setBatchStarting(String batchStarting) {
        this.batchStarting = batchStarting;
    }

    public void setBatchTiming(String batchTiming) {
        this.batchTiming = batchTiming;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public void setCreatedByModel(CreatedByAppModel createdByModel) {
        this.createdByModel = createdByModel;
    }

    public ArrayList<SubjectsModel> getSubjectsModelArrayList() {
        return subjectsModelArrayList;
    }

    public void setSubjectsModelArrayList(ArrayList<SubjectsModel> subjectsModelArrayList) {
        this.subjectsModelArrayList = subjectsModelArrayList;
    }

    /**
     * Returns the stored list, not a copy; AdpCourses publishes it through
     * ActVideoTab.videosModelArrayList, so both refer to one list.
     */
    public ArrayList<VideosModel> getVideosModelArrayList() {
        return videosModelArrayList;
    }

    public void setVideosModelArrayList(ArrayList<VideosModel> videosModelArrayList) {
        this.videosModelArrayList = videosModelArrayList;
    }

    public ArrayList<CoursesModel> getCoursesModelArrayList() {
        return coursesModelArrayList;
    }

    public void setCoursesModelArrayList(ArrayList<CoursesModel> coursesModelArrayList) {
        this.coursesModelArrayList = coursesModelArrayList;
    }
}
