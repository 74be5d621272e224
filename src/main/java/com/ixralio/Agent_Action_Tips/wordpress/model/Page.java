/*
 * Gson target for a WordPress page, holding the id, the GMT date from "date_gmt", the link, the
 * title and content as Html wrappers, and embedded data from "_embedded". Like its nested Html and
 * Embedded types it implements Serializable, so it can travel in intents or bundles.
 */
package com.ixralio.Agent_Action_Tips.wordpress.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.Date;

public class Page implements Serializable {
    private long id;

    @SerializedName("date_gmt")
    private Date dateGmt;

    private String link;

    private Html title;

    private Html content;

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

    public Embedded getEmbeded() {
        return embeded;
    }
}
