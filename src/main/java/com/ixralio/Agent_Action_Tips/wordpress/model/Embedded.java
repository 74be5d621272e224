/*
 * Gson target for an item's embedded section, holding author objects and the Media array under
 * "wp:featuredmedia". Either array stays null when its key is absent.
 */
package com.ixralio.Agent_Action_Tips.wordpress.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class Embedded implements Serializable {
    private Author[] author;

    @SerializedName("wp:featuredmedia")
    private Media[] featuredMedia;

    public Media[] getFeaturedMedia() {
        return featuredMedia;
    }

    public Author[] getAuthor() {
        return author;
    }
}
