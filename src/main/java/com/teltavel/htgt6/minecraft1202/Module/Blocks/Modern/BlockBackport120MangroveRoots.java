/*
 * Builds one of two root blocks from a flag. Material, name, sound and tool all switch on muddy,
 * and both use hardness 0.7 with resistance taken from the shared legacy conversion.
 */
package com.teltavel.htgt6.minecraft1202.Module.Blocks.Modern;

import com.teltavel.htgt6.minecraft1202.Module.Registry.Modern.Backport120Content;

import net.minecraft.block.material.Material;

/** Mangrove roots (see-through, axe) or muddy mangrove roots (a full shovel block). */
public final class BlockBackport120MangroveRoots extends BlockBackport120Simple {
    private final boolean muddy;

    public BlockBackport120MangroveRoots(boolean muddy) {
        super(muddy ? Material.field_151578_c : Material.field_151575_d, muddy ? "muddy_mangrove_roots" : "mangrove_roots",
                0.7F, Backport120Content.legacyResistance(0.7F), muddy ? field_149767_g : field_149766_f, muddy ? "shovel" : "axe", 0);
        this.muddy = muddy;
    }

    @Override public boolean func_149662_c() { return muddy; }
    /**
     * Both checks return the flag, so the muddy variant reports true and the plain one false,
     * matching the full and see-through forms.
     */
    @Override public boolean func_149686_d() { return muddy; }
}
