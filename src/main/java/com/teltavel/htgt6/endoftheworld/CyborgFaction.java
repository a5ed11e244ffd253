/*
 * Marker interface with no members; only implementing or checking the type carries meaning.
 */
package com.teltavel.htgt6.endoftheworld;

public interface CyborgFaction {}
