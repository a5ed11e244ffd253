/*
 * Kinds of object a galaxy centre can hold, including none at all.
 */
package com.teltavel.htgt6.api.hitech6.SpaceTechExpanded;

public enum GalaxyCentreType {
    NONE,
    BLACK_HOLE,
    GALACTIC_CENTRE
}
