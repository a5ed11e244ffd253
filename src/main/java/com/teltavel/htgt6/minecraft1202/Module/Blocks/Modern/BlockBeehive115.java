/*
 * Defines one container block class that serves for both the hive and the nest, with a
 * TileEntityBeehive115 for each block and a small metadata layout that honey() reads. Placement
 * stores a facing in the two low bits. The click handler waits until the honey bits reach
 * MAX_HONEY, harvests with shears or a glass bottle, and then clears the honey bits while keeping
 * the facing. tile() gives other code a checked cast to the tile entity.
 */
package com.teltavel.htgt6.minecraft1202.Module.Blocks.Modern;

import com.teltavel.htgt6.minecraft1202.Module.Gameplay.Achievements.BackportAchievements120;
import com.teltavel.htgt6.minecraft1202.Module.Registry.Modern.EtFVanillaGapContent120;

import net.minecraft.block.BlockContainer;
import net.minecraft.block.material.Material;
import net.minecraft.creativetab.CreativeTabs;
import net.minecraft.entity.EntityLivingBase;
import net.minecraft.entity.item.EntityItem;
import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.entity.player.EntityPlayerMP;
import net.minecraft.init.Items;
import net.minecraft.item.ItemStack;
import net.minecraft.tileentity.TileEntity;
import net.minecraft.util.MathHelper;
import net.minecraft.world.IBlockAccess;
import net.minecraft.world.World;

/**
 * Beehive or bee nest. Metadata bits 0-1 are the facing and bits 2-3 the honey level (0..3,
 * where 3 is full); shears take three honeycombs and a glass bottle takes a honey bottle.
 */
public final class BlockBeehive115 extends BlockContainer {
    public static final int MAX_HONEY = 3;
    /**
     * Fixed in the constructor; it picks the "bee_nest" or "beehive" names and a hardness of 0.3
     * or 0.6.
     */
    public final boolean nest;

    public BlockBeehive115(boolean nest) {
        super(Material.field_151575_d);
        this.nest = nest;
        String name = nest ? "bee_nest" : "beehive";
        func_149663_c("backport_1_20." + name);
        func_149658_d("htgt6:1_20_backport/" + name);
        func_149711_c(nest ? 0.3F : 0.6F);
        func_149672_a(field_149766_f);
        setHarvestLevel("axe", 0);
        func_149647_a(CreativeTabs.field_78031_c);
    }

    /**
     * Shifts out the two facing bits and masks two bits, so the result is always 0..3; e.g.
     * metadata 14 (binary 1110) gives 3.
     */
    public static int honey(int metadata) { return (metadata >> 2) & 3; }

    /**
     * Returns null when the position has no tile entity or has one of another class, so callers
     * must check the result.
     */
    public static TileEntityBeehive115 tile(IBlockAccess world, int x, int y, int z) {
        TileEntity t = world.func_147438_o(x, y, z);
        return t instanceof TileEntityBeehive115 ? (TileEntityBeehive115) t : null;
    }

    @Override public TileEntity func_149915_a(World world, int metadata) { return new TileEntityBeehive115(); }
    @Override public int func_149745_a(java.util.Random random) { return 1; }
    @Override public int func_149692_a(int metadata) { return 0; }

    @Override
    public void func_149689_a(World world, int x, int y, int z, EntityLivingBase placer, ItemStack stack) {
        // Turns yaw into a quarter index and adds a half turn. For yaw 90: floor(1.0 + 0.5) = 1,
        // plus 2 gives 3. The & 3 also wraps negative yaws: yaw -90 gives floor(-0.5) = -1, and -1
        // + 2 = 1.
        world.func_72921_c(x, y, z, (MathHelper.func_76128_c(placer.field_70177_z * 4.0F / 360.0F + 0.5D) + 2) & 3, 2);
    }

    @Override
    public boolean func_149727_a(World world, int x, int y, int z, EntityPlayer player, int side, float hx, float hy, float hz) {
        int meta = world.func_72805_g(x, y, z);
        ItemStack held = player.func_70694_bm();
        // Only a full hive reacts; an empty hand or a lower honey level returns false.
        if (held == null || honey(meta) < MAX_HONEY) return false;
        boolean shears = held.func_77973_b() == Items.field_151097_aZ;
        boolean bottle = held.func_77973_b() == Items.field_151069_bo;
        if (!shears && !bottle) return false;
        // When world.field_72995_K is set, the method reports success but changes nothing, so the
        // item and metadata changes below run only when that flag is false.
        if (world.field_72995_K) return true;
        if (shears) {
            world.func_72838_d(new EntityItem(world, x + 0.5D, y + 1.0D, z + 0.5D, new ItemStack(EtFVanillaGapContent120.honeycomb, 3)));
            held.func_77972_a(1, player);
        } else {
            held.field_77994_a--;
            ItemStack honey = new ItemStack(EtFVanillaGapContent120.honeyBottle);
            if (!player.field_71071_by.func_70441_a(honey)) player.func_71019_a(honey, false);
            else if (player instanceof EntityPlayerMP) ((EntityPlayerMP) player).func_71110_a(player.field_71069_bz, player.field_71069_bz.func_75138_a());
            // Only the bottle branch completes "bee_our_guest"; harvesting with shears does not.
            BackportAchievements120.complete(player, "bee_our_guest");
        }
        // meta & 3 keeps the facing bits and zeroes bits 2-3. For example, a full hive at meta 13
        // (binary 1101) becomes meta 1: honey 0, facing 1.
        world.func_72921_c(x, y, z, meta & 3, 3);
        return true;
    }
}
