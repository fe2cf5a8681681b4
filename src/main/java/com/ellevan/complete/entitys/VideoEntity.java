/*
 * One video row. The id is the video table's primary key, so storing a video with a known id
 * overwrites the old row, and lists come back ordered by id.
 */
package com.ellevan.complete.entitys;

/** A video of the video server's list: its id, title and cover image URL. */
public class VideoEntity {
    private long id;
    private String title;
    private String cover;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getCover() {
        return cover;
    }

    public void setCover(String cover) {
        this.cover = cover;
    }
}
