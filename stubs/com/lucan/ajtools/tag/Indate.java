/*
 * Stand-in for the ajtools build tool's build target that an AJAdapter value is for.
 */
package com.lucan.ajtools.tag;

public enum Indate {
    OUTER,
    GAME
}
