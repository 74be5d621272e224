/*
 * Gson target for one WordPress post, shown by the list and passed whole to
 * WordPressDetailActivity as a Serializable extra. Besides the fields it shares with Page, it
 * keeps the author and featured media as numeric ids, the comment status, and arrays of category
 * and tag ids.
 */
package com.ixralio.Agent_Action_Tips.wordpress.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.Date;

public class Post implements Serializable {
    private long id;

    @SerializedName("date_gmt")
    private Date dateGmt;

    private String link;

    private Html title;

    private Html content;

    /**
     * The JSON "author" field is only a numeric id; author objects come through the Embedded
     * section.
     */
    @SerializedName("author")
    private long authorId;

    /**
     * Holds only an id; the media's address is read from the embedded featuredMedia array.
     */
    @SerializedName("featured_media")
    private long featuredMedia;

    @SerializedName("comment_status")
    private String commentStatus;

    private int[] categories;

    private int[] tags;

    @SerializedName("_embedded")
    private Embedded embeded;

    public long getId() {
        return id;
    }

    public Date getDateGmt() {
        return dateGmt;
    }

    public String getLink() {
        return link;
    }

    public Html getTitle() {
        return title;
    }

    public Html getContent() {
        return content;
    }

    public long getAuthorId() {
        return authorId;
    }

    public long getFeaturedMedia() {
        return featuredMedia;
    }

    public String getCommentStatus() {
        return commentStatus;
    }

    public int[] getCategories() {
        return categories;
    }

    public int[] getTags() {
        return tags;
    }

    public Embedded getEmbeded() {
        return embeded;
    }
}
