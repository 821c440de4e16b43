/*
 * Stand-in for the ajtools build tool's container of several AJAdapter values on one constant.
 */
package com.lucan.ajtools.annotations;

public @interface AJAdapters {
    AJAdapter[] value();
}
