/*
 * One-method callback with no arguments, so callers can pass it as a lambda.
 */
package com.ixralio.Agent_Action_Tips;

public interface IRetry {

    void retry();
}
