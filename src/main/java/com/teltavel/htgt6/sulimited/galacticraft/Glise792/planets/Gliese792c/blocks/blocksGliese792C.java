package com.teltavel.htgt6.sulimited.galacticraft.Glise792.planets.Gliese792c.blocks;

import com.teltavel.htgt6.sulimited.galacticraft.SolSysExpanded.SpaceRock;

import cpw.mods.fml.common.registry.GameRegistry;

import net.minecraft.block.Block;

/** The blocks of the ocean world Gliese 792 c: its sea-floor stone and the plant growing under water. */
public final class blocksGliese792C {
    public static Block GlieseCstone, GlieseCPlant;

    private blocksGliese792C() {}

    public static void register() {
        if (GlieseCstone != null) return;
        GlieseCstone = SpaceRock.register("gliesec_stone", 1.5F, 10.0F);
        GlieseCPlant = GameRegistry.registerBlock(new BlockGlieseCPlant(), "gliesec_plant");
    }
}
