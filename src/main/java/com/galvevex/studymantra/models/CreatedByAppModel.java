/*
 * Holds four strings set through setters; none has a getter, so the values are stored but never
 * read back through this class.
 */
package com.galvevex.studymantra.models;

/**
 * Who made a course, and when.
 */
public class CreatedByAppModel {
    private String id;
    private String date;
    private String name;
    private String role;

    public void setId(String id) {
        this.id = id;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setRole(String role) {
        this.role = role;
    }
}
