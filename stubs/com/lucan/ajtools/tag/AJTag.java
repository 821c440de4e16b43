/*
 * Stand-in for the ajtools build tool's tag: the kind of value an AJAdapter gives.
 */
package com.lucan.ajtools.tag;

public enum AJTag {
    INT
}
