/*
 * Carries one story row between the story table, the adapters and the screens. It is Serializable,
 * and so are its content blocks, so the whole object can be serialized.
 */
package com.ellevan.complete.entitys;

import java.io.Serializable;
import java.util.List;

public class DBStoryEntity implements Serializable {
    /**
     * Unique in the story table: DBStoryDaoUtil looks stories up by it, and insert throws on a
     * duplicate.
     */
    private long id;
    /**
     * The first-level kind, matched exactly by the DAO, so a leading space as in " 感人" is part of
     * the value.
     */
    private String fst_kind;
    /**
     * The second-level kind: RankingHomeAdapter titles a group by it, and RankingActivity lists
     * stories by it.
     */
    private String scd_kind;
    private String tag;
    /**
     * Used as the card image only when it starts with "http"; otherwise DBStoryAdapter falls back
     * to the first image block.
     */
    private String title_img;
    private String views;
    private String publish_time;
    private String title;
    /**
     * Never null on stories read from the table, and insert iterates it, so it must be non-null
     * there too.
     */
    private List<DBContentEntity> content;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getFst_kind() {
        return fst_kind;
    }

    public void setFst_kind(String fst_kind) {
        this.fst_kind = fst_kind;
    }

    public String getScd_kind() {
        return scd_kind;
    }

    public void setScd_kind(String scd_kind) {
        this.scd_kind = scd_kind;
    }

    public String getTag() {
        return tag;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public String getTitle_img() {
        return title_img;
    }

    public void setTitle_img(String title_img) {
        this.title_img = title_img;
    }

    public String getViews() {
        return views;
    }

    public void setViews(String views) {
        this.views = views;
    }

    public String getPublish_time() {
        return publish_time;
    }

    public void setPublish_time(String publish_time) {
        this.publish_time = publish_time;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public List<DBContentEntity> getContent() {
        return content;
    }

    public void setContent(List<DBContentEntity> content) {
        this.content = content;
    }
}
