/*
 * Defines the shared full-block base: name and texture both come from the same name under fixed
 * prefixes, and the second constructor unpacks a Backport120BlockStat into the first.
 */
package com.teltavel.htgt6.minecraft1202.Module.Blocks.Modern;

import net.minecraft.block.Block;
import net.minecraft.block.material.Material;
import net.minecraft.creativetab.CreativeTabs;

/** A plain full block with one texture, named "backport_1_20.NAME". */
public class BlockBackport120Simple extends Block {
    public BlockBackport120Simple(Material material, String name, float hardness, float resistance,
                                  Block.SoundType sound, String tool, int level) {
        super(material);
        func_149663_c("backport_1_20." + name);
        func_149658_d("htgt6:1_20_backport/" + name);
        func_149711_c(hardness);
        func_149752_b(resistance);
        func_149672_a(sound);
        // A null tool skips harvest setup, and the level is then unused.
        if (tool != null) setHarvestLevel(tool, level);
        func_149647_a(CreativeTabs.field_78030_b);
    }

    public BlockBackport120Simple(Backport120BlockStat stat, String name) {
        // Fields are read from stat as they are; a null stat throws here.
        this(stat.material, name, stat.hardness, stat.resistance, stat.sound, stat.tool, stat.level);
    }
}
