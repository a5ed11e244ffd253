package com.teltavel.htgt6.endoftheworld;

import net.minecraft.block.Block;
import net.minecraft.init.Blocks;

/**
 * Finish tokens 64..74 of the bunker kit from plan version 2 on. Each token is one fixed block and
 * metadata, so a planned cell (like a corridor shoulder, 66) can be recognised again in the world.
 */
public final class FutureBunkerPalette {
    public static final int FIRST = 64, LAST = 74;

    private FutureBunkerPalette() {}

    public static boolean isPalette(int token) {
        return token >= FIRST && token <= LAST;
    }

    public static Block block(int token) {
        switch (token) {
            case 65: return Blocks.field_150334_T;   // floor tread: smooth double slab
            case 67: return Blocks.field_150339_S;   // column fitting
            case 69: return Blocks.field_150426_aN;  // light fixture
            case 71: return Blocks.field_150417_aV;  // upper trim
            case 72: return Blocks.field_150371_ca;  // upper fitting
            case 73: return Blocks.field_150344_f;   // storage crate
            default: return isPalette(token) ? Blocks.field_150406_ce : Blocks.field_150350_a; // panels
        }
    }

    /** Palette cells ignore the planned facing; their metadata is the finish's colour or variant. */
    public static int metadata(int token, int planned) {
        switch (token) {
            case 64: return 8;   // wall panel, light grey
            case 65: return 8;
            case 66: return 7;   // trim and shoulders, grey
            case 68: return 9;   // cable tray, cyan
            case 70: return 15;  // dark panel
            case 72: return 1;
            case 73: return 1;
            case 74: return 11;  // service floor, blue
            default: return isPalette(token) ? 0 : planned;
        }
    }
}
