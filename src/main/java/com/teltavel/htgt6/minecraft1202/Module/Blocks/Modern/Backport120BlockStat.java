/*
 * Groups material, hardness, resistance, sound, harvest tool and tool level, so a family of blocks
 * can share one set of values. WOOD is the only entry.
 */
package com.teltavel.htgt6.minecraft1202.Module.Blocks.Modern;

import net.minecraft.block.Block;
import net.minecraft.block.material.Material;

/** Shared block statistics for families of simple blocks. */
public enum Backport120BlockStat {
    WOOD(Material.field_151575_d, 2.0F, 3.0F, Block.field_149766_f, "axe", 0);

    public final Material material;
    public final float hardness;
    public final float resistance;
    public final Block.SoundType sound;
    public final String tool;
    /**
     * Harvest level required with the named tool.
     */
    public final int level;

    Backport120BlockStat(Material material, float hardness, float resistance, Block.SoundType sound, String tool, int level) {
        this.material = material;
        this.hardness = hardness;
        this.resistance = resistance;
        this.sound = sound;
        this.tool = tool;
        this.level = level;
    }
}
