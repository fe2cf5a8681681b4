/*
 * A serializable content block; DBStoryDaoUtil stores a story's blocks as a JSON array of type and
 * ct objects and rebuilds them on read.
 */
package com.ellevan.complete.entitys;

import java.io.Serializable;

/** One block of a story: type "0" is text, type "1" an image URL; ct is the text or the URL. */
public class DBContentEntity implements Serializable {
    private String type;
    private String ct;

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getCt() {
        return ct;
    }

    public void setCt(String ct) {
        this.ct = ct;
    }
}
