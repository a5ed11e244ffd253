package com.teltavel.htgt6.common.GTHooks.MaterialHooks;

/** Implemented by tiles that can reload their material palette. */
public interface MaterialPaletteTile {
    /**
     * Takes no arguments. Each implementation finds its palette from its own state.
     */
    void refreshMaterialPalette();
}
