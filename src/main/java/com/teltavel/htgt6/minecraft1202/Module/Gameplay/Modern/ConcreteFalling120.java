/*
 * Turns falling concrete powder into its hardened block when the entity's floored position lies in
 * water. It places that block with the entity's metadata and removes the entity.
 */
package com.teltavel.htgt6.minecraft1202.Module.Gameplay.Modern;

import com.teltavel.htgt6.minecraft1202.Module.Blocks.Modern.BlockBackport120ConcretePowder;

import net.minecraft.block.Block;
import net.minecraft.block.material.Material;
import net.minecraft.entity.item.EntityFallingBlock;
import net.minecraft.util.MathHelper;
import net.minecraft.world.World;

/** Falling concrete powder that reaches water hardens there into concrete of its colour. */
public final class ConcreteFalling120 {
    private ConcreteFalling120() {}

    /** Runs before each falling-block update on the server. */
    public static void tick(EntityFallingBlock entity) {
        World world = entity.field_70170_p;
        // Dead entities are skipped, as is the client, so the block is placed only once, by the
        // server.
        if (world == null || world.field_72995_K || entity.field_70128_L) return;
        Block block = entity.func_145805_f();
        if (!(block instanceof BlockBackport120ConcretePowder)) return;
        Block hardened = ((BlockBackport120ConcretePowder) block).getHardened();
        if (hardened == null) return;
        int x = MathHelper.func_76128_c(entity.field_70165_t);
        int y = MathHelper.func_76128_c(entity.field_70163_u);
        int z = MathHelper.func_76128_c(entity.field_70161_v);
        // Coordinates are floored, so an entity at y 63.9 checks block 63. Any block with water
        // material counts.
        if (world.func_147439_a(x, y, z).func_149688_o() != Material.field_151586_h) return;
        // The low four metadata bits carry the colour, and flag 3 both updates neighbours and
        // sends the change to clients.
        world.func_147465_d(x, y, z, hardened, entity.field_145814_a & 15, 3);
        // The entity is removed so it does not land later as powder.
        entity.func_70106_y();
    }
}
