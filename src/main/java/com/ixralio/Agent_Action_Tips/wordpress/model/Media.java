/*
 * Gson target for an embedded media item, keeping its numeric id and the file address read from
 * "source_url".
 */
package com.ixralio.Agent_Action_Tips.wordpress.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class Media implements Serializable {
    private long id;

    @SerializedName("source_url")
    private String sourceUrl;

    public long getId() {
        return id;
    }

    public String getSourceUrl() {
        return sourceUrl;
    }

}
