/*
 * Fixed set of four galaxy map forms: spiral, irregular, nebula and other.
 */
package com.teltavel.htgt6.api.hitech6.SpaceTechExpanded;

public enum GalaxyMapForm {
    SPIRAL,
    IRREGULAR,
    NEBULA,
    OTHER
}
