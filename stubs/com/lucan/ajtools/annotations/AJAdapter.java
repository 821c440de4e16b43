/*
 * Stand-in for the ajtools build tool's annotation: marks a constant with the value a build
 * adapter gives it for a given target. It only carries the values; nothing reads them here.
 */
package com.lucan.ajtools.annotations;

import com.lucan.ajtools.tag.AJTag;
import com.lucan.ajtools.tag.Indate;

public @interface AJAdapter {
    Indate indate();

    AJTag tag();

    String value();
}
