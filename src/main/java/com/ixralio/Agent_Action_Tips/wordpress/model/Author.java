/*
 * Gson fills in the name and the avatar_urls object of an embedded author. Being Serializable lets
 * it travel inside a Post in an intent extra.
 */
package com.ixralio.Agent_Action_Tips.wordpress.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * The post's embedded author: the name and the avatar URLs.
 */
public class Author implements Serializable {
    private String name;

    @SerializedName("avatar_urls")
    private AvatarUrls avatarUrls;

    public String getName() {
        return name;
    }

    public AvatarUrls getAvatarUrls() {
        return avatarUrls;
    }
}
