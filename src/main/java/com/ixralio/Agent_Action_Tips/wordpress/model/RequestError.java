/*
 * Holds one error message, read through getMessage or set directly by the constructor.
 */
package com.ixralio.Agent_Action_Tips.wordpress.model;

/**
 * A WordPress REST error body ({"code": …, "message": …, "data": {"status": …}}); only the message
 * is read.
 */
public class RequestError {
    private String message;

    public RequestError(String message) {
        this.message = message;
    }

    public String getMessage() {
        return message;
    }
}
