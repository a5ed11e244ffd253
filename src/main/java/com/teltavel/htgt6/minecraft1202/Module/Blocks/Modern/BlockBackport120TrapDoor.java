/*
 * A trapdoor with hardness 3, a resistance converted through legacyResistance, and the shared
 * JSON-model render id.
 */
package com.teltavel.htgt6.minecraft1202.Module.Blocks.Modern;

import com.teltavel.htgt6.minecraft1202.Module.Gameplay.Modern.NetherWoodMaterial116;
import com.teltavel.htgt6.minecraft1202.Module.Registry.Modern.Backport120Content;

import net.minecraft.block.Block;
import net.minecraft.block.BlockTrapDoor;

/** Wooden trapdoor of the given wood name, drawn by the JSON model renderer. */
public final class BlockBackport120TrapDoor extends BlockTrapDoor {

    public BlockBackport120TrapDoor(String woodName) {
        // The wood name also picks the material, the unlocalized name and the texture path, so all
        // must exist for that name.
        super(NetherWoodMaterial116.forName(woodName));
        func_149663_c("backport_1_20." + woodName);
        func_149658_d("htgt6:1_20_backport/" + woodName);
        func_149711_c(3.0f);
        func_149752_b(Backport120Content.legacyResistance(3.0f));
        func_149672_a(Block.field_149766_f);
    }

    @Override
    public int func_149645_b() {
        return Backport120Content.getJsonRenderId();
    }
}
