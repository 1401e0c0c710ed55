/*
 * A bean holding a post's title, description, link and icon as strings, each with a getter and a
 * setter; nothing is checked or converted on the way in or out.
 */
package com.galvevex.studymantra.models;

/**
 * One post.
 */
public class PostDataModel {
    private String title;
    private String description;
    private String url;
    private String icon;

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

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }
}
