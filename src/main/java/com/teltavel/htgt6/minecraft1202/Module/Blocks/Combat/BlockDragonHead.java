/*
 * Each placed dragon head gets a TileEntityDragonHead for its floor rotation, while the metadata
 * alone picks the box. Both item hooks return this block's own item, and func_149645_b returns -1.
 */
package com.teltavel.htgt6.minecraft1202.Module.Blocks.Combat;

import java.util.Random;

import net.minecraft.block.BlockContainer;
import net.minecraft.block.material.Material;
import net.minecraft.item.Item;
import net.minecraft.tileentity.TileEntity;
import net.minecraft.world.IBlockAccess;
import net.minecraft.world.World;

/** Dragon head: metadata is the side it hangs on (1 floor, 2..5 walls); a floor head turns by its tile's rotation. */
public final class BlockDragonHead extends BlockContainer {
    public BlockDragonHead() {
        super(Material.field_151594_q);
        func_149663_c("dragon_head");
        func_149658_d("htgt6:combat_update/dragon_head");
        func_149711_c(1.0F);
        func_149672_a(field_149780_i);
    }

    /**
     * Each new tile starts at rotation 0, the int default.
     */
    @Override public TileEntity func_149915_a(World world, int meta) { return new TileEntityDragonHead(); }

    @Override
    public void func_149719_a(IBlockAccess world, int x, int y, int z) {
        // Only the low three bits count. Meta 2 puts a half-block box at z 0.5-1, 3 at z 0-0.5, 4
        // at x 0.5-1 and 5 at x 0-0.5, each spanning 0.25-0.75 on the other axes. Meta 1, and also
        // 0, 6 and 7, give a floor box 0.5 high, centred in x and z.
        switch (world.func_72805_g(x, y, z) & 7) {
            case 2 -> func_149676_a(0.25F, 0.25F, 0.5F, 0.75F, 0.75F, 1.0F);
            case 3 -> func_149676_a(0.25F, 0.25F, 0.0F, 0.75F, 0.75F, 0.5F);
            case 4 -> func_149676_a(0.5F, 0.25F, 0.25F, 1.0F, 0.75F, 0.75F);
            case 5 -> func_149676_a(0.0F, 0.25F, 0.25F, 0.5F, 0.75F, 0.75F);
            default -> func_149676_a(0.25F, 0.0F, 0.25F, 0.75F, 0.5F, 0.75F);
        }
    }

    @Override public Item func_149650_a(int meta, Random random, int fortune) { return Item.func_150898_a(this); }
    @Override public Item func_149694_d(World world, int x, int y, int z) { return Item.func_150898_a(this); }
    @Override public boolean func_149662_c() { return false; }
    @Override public boolean func_149686_d() { return false; }
    @Override public int func_149645_b() { return -1; }
}
