/*
 * Holds the "rendered" string of a WordPress title or content object.
 */
package com.ixralio.Agent_Action_Tips.wordpress.model;

import java.io.Serializable;

public class Html implements Serializable {
    private String rendered;

    public String getRendered() {
        return rendered;
    }
}
