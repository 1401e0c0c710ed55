/*
 * Holds a subject's id and name, both set through setters with no getters.
 */
package com.galvevex.studymantra.models;

/**
 * One subject of a course.
 */
public class SubjectsModel {
    private String _id;
    private String subjectName;

    public void set_id(String _id) {
        this._id = _id;
    }

    public void setSubjectName(String subjectName) {
        this.subjectName = subjectName;
    }
}
