/*
 * Each placed block gets a new TileEntityEndGateway, and all teleport logic is left to that tile.
 * The entity hook looks up the tile at its own position and calls teleport, which applies the
 * tile's exit and cooldown.
 */
package com.teltavel.htgt6.minecraft1202.Module.Blocks.Combat;

import java.util.Random;

import net.minecraft.block.BlockContainer;
import net.minecraft.block.material.Material;
import net.minecraft.entity.Entity;
import net.minecraft.item.Item;
import net.minecraft.tileentity.TileEntity;
import net.minecraft.util.AxisAlignedBB;
import net.minecraft.world.World;

/** End gateway: unbreakable, lit, without collision; an entity inside is sent to the tile's exit. */
public final class BlockEndGateway extends BlockContainer {
    public BlockEndGateway() {
        super(Material.field_151567_E);
        func_149663_c("end_gateway");
        func_149722_s();
        func_149752_b(6000000.0F);
        func_149715_a(1.0F);
    }

    @Override public TileEntity func_149915_a(World world, int meta) { return new TileEntityEndGateway(); }

    @Override
    public void func_149670_a(World world, int x, int y, int z, Entity entity) {
        TileEntity tile = world.func_147438_o(x, y, z);
        // The instanceof check skips a missing or foreign tile. teleport is called only when
        // field_72995_K is false, and the tile repeats that check itself.
        if (!world.field_72995_K && tile instanceof TileEntityEndGateway gateway) gateway.teleport(entity);
    }

    /**
     * A null box leaves nothing to collide with, so entities can move into the block and reach the
     * hook above.
     */
    @Override public AxisAlignedBB func_149668_a(World world, int x, int y, int z) { return null; }
    @Override public boolean func_149662_c() { return false; }
    @Override public boolean func_149686_d() { return false; }
    /**
     * Zero quantity and a null item mean the block yields nothing.
     */
    @Override public int func_149745_a(Random random) { return 0; }
    @Override public Item func_149650_a(int meta, Random random, int fortune) { return null; }
    @Override public int func_149645_b() { return -1; }
}
