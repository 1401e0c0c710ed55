/*
 * A bean for a practice set's id, title, fee label, amount, e-book link, icon and assignment flag,
 * each set and read through plain accessors.
 */
package com.galvevex.studymantra.models;

/**
 * One practice set.
 */
public class PSATAppModel {
    private String _id;
    private String title;
    private String fee;
    /**
     * The amount is a whole number kept beside the fee text; it has a setter but no getter.
     */
    private int amount;
    private String ebookUrl;
    private String icon;
    /**
     * The assignment flag is kept as the API's string and returned unchanged.
     */
    private String assignNotassign;

    public String get_id() {
        return _id;
    }

    public void set_id(String _id) {
        this._id = _id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getFee() {
        return fee;
    }

    public void setFee(String fee) {
        this.fee = fee;
    }

    public void setAmount(int amount) {
        this.amount = amount;
    }

    public String getEbookUrl() {
        return ebookUrl;
    }

    public void setEbookUrl(String ebookUrl) {
        this.ebookUrl = ebookUrl;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public String getAssignNotassign() {
        return assignNotassign;
    }

    public void setAssignNotassign(String assignNotassign) {
        this.assignNotassign = assignNotassign;
    }
}
