/*
 * Holds the data for one list entry as ints, filled by one of two constructors: one for posts and
 * one for lecture videos. The adapter tells the two apart with hasLectureVid(), which compares
 * lecture_vid against the -1 sentinel.
 */
package com.galvevex.studymantra;

public class VideoClass {
    private static final int No_Lecture_Vid = -1;
    private int post_name;
    private int post_by;
    private int post_image;
    private int lecture_Name;
    private int lecturer_Name;
    private int lecture_price;
    /**
     * Starts at -1 so objects built with the two-argument constructor report hasLectureVid() as
     * false.
     */
    private int lecture_vid=No_Lecture_Vid;

    public VideoClass( int post_name,int post_by) {
        this.post_name=post_name;
        this.post_by=post_by;

    }

    /**
     * The argument order differs from the field order, with the video id first, then name,
     * lecturer and price. Passing -1 as lecture_vid makes hasLectureVid() return false.
     */
    public VideoClass(int lecture_vid,int lecture_Name,int lecturer_Name,int lecture_price){
        this.lecture_Name=lecture_Name;
        this.lecturer_Name=lecturer_Name;
        this.lecture_price=lecture_price;
        this.lecture_vid=lecture_vid;
    }

    public int getPost_name() {
        return post_name;
    }

    public int getPost_by() {
        return post_by;
    }

    public int getPost_image() {
        return post_image;
    }

    public int getLecture_vid() {
        return lecture_vid;
    }


    public int getLecture_Name() {
        return lecture_Name;
    }

    public int getLecturer_Name() {
        return lecturer_Name;
    }

    public int getLecture_price() {
        return lecture_price;
    }

    public boolean hasLectureVid(){
        return lecture_vid != No_Lecture_Vid;
    }

}
