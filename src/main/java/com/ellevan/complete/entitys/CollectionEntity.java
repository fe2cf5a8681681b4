/*
 * Holds one collection row: the id of the story, which the collection table keeps unique, and the
 * collection time as a long.
 */
package com.ellevan.complete.entitys;

/** A collected story: its id and when it was collected. */
public class CollectionEntity {
    private long storyId;
    private long time;

    public long getStoryId() {
        return storyId;
    }

    public void setStoryId(long storyId) {
        this.storyId = storyId;
    }

    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }
}
