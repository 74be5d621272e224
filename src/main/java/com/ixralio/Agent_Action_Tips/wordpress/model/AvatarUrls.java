/*
 * Gson target for an avatar URL map that keeps only the entry under the JSON key "96".
 */
package com.ixralio.Agent_Action_Tips.wordpress.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class AvatarUrls implements Serializable {
    @SerializedName("96")
    private String url96;

    public String getUrl96() {
        return url96;
    }
}
