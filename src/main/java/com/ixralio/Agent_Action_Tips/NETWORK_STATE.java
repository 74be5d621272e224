package com.ixralio.Agent_Action_Tips;

/**
 * Request lifecycle: in progress, succeeded or failed.
 */
public enum NETWORK_STATE {
    RUNNING,
    SUCCESS,
    FAILED,
}
