/*
 * Bundles a STATE with an optional message and an IRetry, so observers can show a failure and
 * offer to repeat it. There are no setters, so nothing changes after construction.
 */
package com.ixralio.Agent_Action_Tips;

/**
 * State of one request, with the message and the retry of a failed one.
 */
public class RequestState {

    /**
     * Request lifecycle: in progress, succeeded or failed.
     */
    public enum STATE {
        RUNNING,
        SUCCESS,
        FAILED,
    }

    private STATE state;
    private String message;
    private IRetry retry;

    /**
     * Leaves message and retry null, so readers must check for null before showing or retrying.
     */
    public RequestState(STATE state) {
        this.state = state;
    }

    public RequestState(STATE state, String message, IRetry retry) {
        this.state = state;
        this.message = message;
        this.retry = retry;
    }

    public STATE getState() {
        return state;
    }

    public String getMessage() {
        return message;
    }

    public IRetry getRetry() {
        return retry;
    }
}
