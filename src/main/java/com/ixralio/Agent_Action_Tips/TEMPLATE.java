/*
 * Row layout choices that WordPressAdapter maps to cell layouts.
 */
package com.ixralio.Agent_Action_Tips;

public enum TEMPLATE {
    TEMPLATE1,
    TEMPLATE2,
    TEMPLATE3,
    TEMPLATE4,
    TEMPLATE5,
    TEMPLATE6,
    TEMPLATE7,
}
