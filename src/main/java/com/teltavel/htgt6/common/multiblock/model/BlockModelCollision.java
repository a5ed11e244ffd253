/*
 * Invisible collision-only block whose tile entity supplies cell-local boxes; it has no selection
 * box, drops nothing and reports no collision box of its own. Collision comes only from the tile's
 * boxes, shifted to the block position and filtered against the query box. On the server, adding
 * the block starts a tick every 100 ticks that removes it once its tile is wrong, its binding is
 * missing or its loaded owner is no longer formed.
 */
package com.teltavel.htgt6.common.multiblock.model;

import com.teltavel.htgt6.api.hitech6.multiblock.MultiTileEntityBase;

import java.util.List;
import java.util.Random;

import net.minecraft.block.BlockContainer;
import net.minecraft.block.material.Material;
import net.minecraft.entity.Entity;
import net.minecraft.item.Item;
import net.minecraft.tileentity.TileEntity;
import net.minecraft.util.AxisAlignedBB;
import net.minecraft.world.World;

public final class BlockModelCollision extends BlockContainer {
    public BlockModelCollision() {
        super(Material.field_151573_f);
        func_149663_c("formed_model_collision");
        func_149722_s();
        func_149752_b(6_000_000.0F);
        func_149713_g(0);
    }

    @Override
    public TileEntity func_149915_a(World w, int m) { return new TileModelCollision(); }
    @Override public boolean func_149662_c() { return false; }
    @Override public boolean func_149686_d() { return false; }
    /**
     * -1 gives the block no rendered shape; the boxes are only used for collision.
     */
    @Override public int func_149645_b() { return -1; }
    @Override public boolean func_149678_a(int pass, boolean shown) { return false; }
    @Override public Item func_149650_a(int meta, Random random, int fortune) { return null; }
    @Override public int func_149745_a(Random random) { return 0; }
    /**
     * A null box keeps the default collision path from adding a full cube, leaving func_149743_a
     * as the only source.
     */
    @Override public AxisAlignedBB func_149668_a(World w, int x, int y, int z) { return null; }
    @Override public void func_149743_a(World w, int x, int y, int z, AxisAlignedBB axis,
                                        List out, Entity entity) {
        TileEntity raw = w.func_147438_o(x, y, z);
        if (!(raw instanceof TileModelCollision)) return;
        // Boxes are offsets within the unit cell; at (10,64,5) the box {0,0,0,1,0.5,1} becomes
        // 10..11, 64..64.5, 5..6, and it is added only if it intersects the query box.
        for (double[] b : ((TileModelCollision) raw).getBoxes()) {
            AxisAlignedBB ab = AxisAlignedBB.func_72330_a(x + b[0], y + b[1], z + b[2],
                x + b[3], y + b[4], z + b[5]);
            if (ab.func_72326_a(axis)) out.add(ab);
        }
    }
    @Override public void func_149726_b(World w, int x, int y, int z) {
        // Starts the server-side check loop; func_149674_a reschedules itself while the cell
        // stays.
        if (!w.field_72995_K) w.func_147464_a(x, y, z, this, 100);
    }
    @Override public void func_149674_a(World w, int x, int y, int z, Random random) {
        if (w.field_72995_K) return;
        TileEntity raw = w.func_147438_o(x, y, z);
        // A position without a TileModelCollision has nothing to collide with, so it is cleared.
        if (!(raw instanceof TileModelCollision)) {
            w.func_147468_f(x, y, z);
            return;
        }
        TileModelCollision cell = (TileModelCollision) raw;
        MultiTileEntityBase owner = cell.owner();
        // Keep the cell while its owner is unloaded or still formed
        if (!cell.isBound() || (cell.ownerLoaded() && (owner == null || !owner.isStructureFormed())))
            w.func_147468_f(x, y, z);
        else w.func_147464_a(x, y, z, this, 100);
    }
}
