/*
 * Defines a container block backed by TileEntityVillageBarrel120. Placement stores one side number
 * chosen from the placer's angles. A click hands the tile entity to the player while
 * world.field_72995_K is false. Removal empties every slot into item entities before the parent's
 * removal runs.
 */
package com.teltavel.htgt6.minecraft1202.Module.Blocks.VillageAndPillage;

import net.minecraft.block.BlockContainer;
import net.minecraft.block.material.Material;
import net.minecraft.creativetab.CreativeTabs;
import net.minecraft.entity.EntityLivingBase;
import net.minecraft.entity.item.EntityItem;
import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.item.ItemStack;
import net.minecraft.tileentity.TileEntity;
import net.minecraft.world.World;

/** Barrel: a 27-slot container whose metadata is the side it opens towards (0..5). */
public final class BlockVillageBarrel120 extends BlockContainer {
    public BlockVillageBarrel120() {
        super(Material.field_151575_d);
        func_149663_c("village_pillage_barrel");
        func_149658_d("htgt6:village_pillage/barrel");
        func_149711_c(2.5F);
        func_149672_a(field_149766_f);
        setHarvestLevel("axe", 0);
        func_149647_a(CreativeTabs.field_78031_c);
    }

    @Override public TileEntity func_149915_a(World world, int metadata) { return new TileEntityVillageBarrel120(); }
    @Override public int func_149745_a(java.util.Random random) { return 1; }

    /** Opens towards the placer: up or down when looking steeply, otherwise facing them. */
    @Override
    public void func_149689_a(World world, int x, int y, int z, EntityLivingBase placer, ItemStack stack) {
        // Angles beyond 50 either way choose a vertical side; the comparison is strict, so exactly
        // 50 falls through to the yaw table. That table is {2, 5, 3, 4}, indexed by the yaw
        // quarter: yaw 180 gives floor(2.5) = 2, which selects side 3.
        int side;
        if (placer.field_70125_A > 50.0F) side = 1;
        else if (placer.field_70125_A < -50.0F) side = 0;
        else side = new int[] {2, 5, 3, 4}[net.minecraft.util.MathHelper.func_76128_c(placer.field_70177_z * 4.0F / 360.0F + 0.5D) & 3];
        world.func_72921_c(x, y, z, side, 2);
    }

    /** A right click opens the barrel's 27 slots (on the server; the client is told). */
    @Override
    public boolean func_149727_a(World world, int x, int y, int z, EntityPlayer player, int side, float hx, float hy, float hz) {
        TileEntity t = world.func_147438_o(x, y, z);
        if (!(t instanceof TileEntityVillageBarrel120)) return false;
        // Returns true on both sides, so the click counts as handled even where nothing is opened.
        if (!world.field_72995_K) player.func_71007_a((TileEntityVillageBarrel120) t);
        return true;
    }

    @Override
    public void func_149749_a(World world, int x, int y, int z, net.minecraft.block.Block block, int metadata) {
        TileEntity t = world.func_147438_o(x, y, z);
        // Items are spawned only while the flag is false and the tile entity has the right class;
        // otherwise nothing is dropped.
        if (!world.field_72995_K && t instanceof TileEntityVillageBarrel120) {
            TileEntityVillageBarrel120 barrel = (TileEntityVillageBarrel120) t;
            for (int i = 0; i < barrel.func_70302_i_(); i++) {
                // Each slot is taken out with func_70304_b before it is spawned at the block
                // centre; empty slots are skipped.
                ItemStack s = barrel.func_70304_b(i);
                if (s != null) world.func_72838_d(new EntityItem(world, x + 0.5D, y + 0.5D, z + 0.5D, s));
            }
        }
        // The parent call comes last so the tile entity is still there while its slots are
        // emptied.
        super.func_149749_a(world, x, y, z, block, metadata);
    }
}
