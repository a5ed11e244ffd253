package com.teltavel.htgt6.api.hitech6.SpaceTechExpanded;

/** Kinds of catalogue entries on the space map. */
public enum SpaceMapObjectType {
    GALAXY,
    CLUSTER,
    NEBULA,
    BLACK_HOLE
}
