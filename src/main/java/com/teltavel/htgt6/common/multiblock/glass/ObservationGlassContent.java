/*
 * Holds the single observation glass block instance that structure checks compare placed blocks
 * against by identity, and register adds it to the game registry as "unbreakable_glass". Only the
 * field's initializer creates the private subclass, so there is no second instance.
 */
package com.teltavel.htgt6.common.multiblock.glass;

import cpw.mods.fml.common.registry.GameRegistry;

import net.minecraft.block.Block;
import net.minecraft.creativetab.CreativeTabs;

/**
 * The reinforced observation glass shared by the machines' structures.
 */
public final class ObservationGlassContent {

    public static final Block glass = new Glass();

    private ObservationGlassContent() {
    }

    public static void register() {
        GameRegistry.registerBlock(glass, "unbreakable_glass");
    }

    private static final class Glass extends BlockObservationGlass {
        private Glass() {
            super(false);
            func_149663_c("unbreakable_glass");
            func_149711_c(10.0F);
            func_149752_b(2000.0F);
            func_149647_a(CreativeTabs.field_78030_b);
        }
    }
}
