/*
 * A plain holder for a PDF's id, title and link; the id can be set but has no getter, so only the
 * title and URL are read back.
 */
package com.galvevex.studymantra.models;

/**
 * One PDF of a course.
 */
public class CoursesModel {
    private String _id;
    private String title;
    private String pdfUrl;

    public void set_id(String _id) {
        this._id = _id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getPdfUrl() {
        return pdfUrl;
    }

    public void setPdfUrl(String pdfUrl) {
        this.pdfUrl = pdfUrl;
    }
}
