/*
 * A thin, non-solid portal block that checks its own frame with PortalShape.find and complete.
 * When the shape is missing or incomplete, it removes itself. On contact it sends a qualifying
 * EntityPlayerMP through FutureTravel.travel, but only while the shape is complete.
 */
package com.teltavel.htgt6.endoftheworld;

import java.util.Random;

import net.minecraft.block.Block;
import net.minecraft.block.material.Material;
import net.minecraft.entity.Entity;
import net.minecraft.entity.player.EntityPlayerMP;
import net.minecraft.util.AxisAlignedBB;
import net.minecraft.world.IBlockAccess;
import net.minecraft.world.World;

/** See-through portal field. It collapses once its frame is no longer complete. */
public final class TemporalField extends Block {
    public TemporalField() {
        super(Material.field_151567_E);
        func_149663_c("htgt6_endofworld.field");
        func_149658_d("htgt6_endofworld:temporal_field");
        func_149711_c(-1.0F);
        func_149715_a(0.85F);
        // The default bounds span the full x range and 0.375 to 0.625 in z, making a thin pane.
        func_149676_a(0F, 0F, 0.375F, 1F, 1F, 0.625F);
    }

    @Override public boolean func_149662_c() { return false; }
    @Override public boolean func_149686_d() { return false; }
    @Override public int func_149701_w() { return 1; }
    @Override public int func_149745_a(Random random) { return 0; }
    @Override public AxisAlignedBB func_149668_a(World world, int x, int y, int z) { return null; }

    @Override
    public void func_149719_a(IBlockAccess world, int x, int y, int z) {
        // Metadata 2 turns the pane to lie across x instead; any other value keeps the z-thin
        // shape from the constructor.
        if (world.func_72805_g(x, y, z) == 2) func_149676_a(0.375F, 0F, 0F, 0.625F, 1F, 1F);
        else func_149676_a(0F, 0F, 0.375F, 1F, 1F, 0.625F);
    }

    @Override
    public void func_149695_a(World world, int x, int y, int z, Block block) {
        if (world.field_72995_K) return;
        PortalShape shape = PortalShape.find(world, x, y, z);
        // Each field block runs this check for its own position and removes only itself when the
        // frame scan fails.
        if (shape == null || !shape.complete(world)) world.func_147468_f(x, y, z);
    }

    @Override
    public void func_149670_a(World world, int x, int y, int z, Entity entity) {
        // Only an EntityPlayerMP qualifies, and only when both field_70154_o and field_70153_n are
        // null.
        if (world.field_72995_K || !(entity instanceof EntityPlayerMP) || entity.field_70154_o != null || entity.field_70153_n != null) return;
        // While field_71088_bW is positive, it is set back to 100 and nothing else happens, so
        // travel waits until that value is zero.
        if (entity.field_71088_bW > 0) { entity.field_71088_bW = 100; return; }
        PortalShape shape = PortalShape.find(world, x, y, z);
        // The frame is checked again here, so a player touching a leftover block of a broken frame
        // does not travel.
        if (shape != null && shape.complete(world)) FutureTravel.travel((EntityPlayerMP) entity);
    }

    @Override
    public void func_149734_b(World world, int x, int y, int z, Random random) {
        // Spawns three particles at random points inside the block, each moving upward at 0.04.
        for (int i = 0; i < 3; i++) world.func_72869_a("portal", x + random.nextDouble(), y + random.nextDouble(), z + random.nextDouble(), 0D, 0.04D, 0D);
    }
}
