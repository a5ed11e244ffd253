/*
 * A metal chain block that lies along one of three axes and can hold water. Its metadata keeps the
 * axis in the bits under mask 12 (0 vertical, 4 along x, 8 along z) and a waterlogged flag in bit
 * 1. Placement computes both parts, and the bounds, collision and placement boxes all read the
 * axis back. Waterlogging, bucket use and player removal go through ShapeWater116. Breaking and
 * explosions put water back when the flag was set. Both item lookups return whatever setChainItem
 * stored.
 */
package com.teltavel.htgt6.minecraft1202.Module.Blocks.Modern;

import com.teltavel.htgt6.minecraft1202.Module.Client.Modern.ShapeWaterRenderer116;
import com.teltavel.htgt6.minecraft1202.Module.Gameplay.Modern.BuildingSounds116;
import com.teltavel.htgt6.minecraft1202.Module.Gameplay.Modern.ShapeWater116;
import com.teltavel.htgt6.minecraft1202.Module.Gameplay.Shared.IWaterloggedBlock150;
import com.teltavel.htgt6.minecraft1202.Module.Registry.Modern.Backport120Content;

import cpw.mods.fml.relauncher.Side;
import cpw.mods.fml.relauncher.SideOnly;

import java.util.Random;

import net.minecraft.block.Block;
import net.minecraft.block.material.Material;
import net.minecraft.creativetab.CreativeTabs;
import net.minecraft.entity.Entity;
import net.minecraft.entity.EntityLivingBase;
import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.init.Blocks;
import net.minecraft.item.Item;
import net.minecraft.item.ItemStack;
import net.minecraft.util.AxisAlignedBB;
import net.minecraft.world.Explosion;
import net.minecraft.world.IBlockAccess;
import net.minecraft.world.World;

public final class BlockBackport120Chain extends Block implements IWaterloggedBlock150 {

    /**
     * Shared by the drop and the world-position item lookup; both return null until setChainItem
     * has been called.
     */
    private Item chainItem;

    public BlockBackport120Chain() {
        super(Material.field_151573_f);
        func_149663_c("backport_1_20.chain");
        func_149658_d("htgt6:1_20_backport/chain");
        func_149711_c(5.0F);
        func_149752_b(Backport120Content.legacyResistance(6.0F));
        func_149672_a(BuildingSounds116.CHAIN);
        setHarvestLevel("pickaxe", 0);
        func_149647_a(CreativeTabs.field_78031_c);
    }

    public void setChainItem(Item item) {
        chainItem = item;
    }

    @Override
    public Item func_149650_a(int metadata, Random random, int fortune) {
        return chainItem;
    }

    public Item func_149694_d(World world, int x, int y, int z) {
        return chainItem;
    }

    @Override
    public int func_149645_b() {
        return Backport120Content.getJsonRenderId();
    }

    @Override
    public boolean func_149662_c() {
        return false;
    }

    @Override
    public boolean func_149686_d() {
        return false;
    }

    @Override
    public int func_149660_a(
            World world,
            int x,
            int y,
            int z,
            int side,
            float hitX,
            float hitY,
            float hitZ,
            int metadata) {
        // Side 0 or 1 gives 0 (vertical), sides 2 and 3 give 8 and sides 4 and 5 give 4; for
        // example, side 3 into water gives 8 | 1 = 9.
        int axis = side < 2 ? 0 : side < 4 ? 8 : 4;
        // This reads the block that is still at the target position before the chain replaces it,
        // so placing into water sets the flag.
        boolean waterlogged = world.func_147439_a(x, y, z).func_149688_o() == Material.field_151586_h;
        return axis | (waterlogged ? 1 : 0);
    }

    @Override
    public boolean isWaterlogged(IBlockAccess w, int x, int y, int z) {
        // Bit 1 is the waterlogged flag, set in func_149660_a and func_149664_b and passed as 1 to
        // ShapeWater116.set.
        return (w.func_72805_g(x, y, z) & 1) != 0;
    }

    @Override
    public boolean setWaterlogged(World w, int x, int y, int z, boolean wet) {
        // On the client this returns false without calling ShapeWater116.
        return !w.field_72995_K && ShapeWater116.set(w, x, y, z, this, 1, wet);
    }

    @Override
    public boolean func_149727_a(
            World w,
            int x,
            int y,
            int z,
            EntityPlayer p,
            int side,
            float hx,
            float hy,
            float hz) {
        return ShapeWater116.bucket(this, w, x, y, z, p, side);
    }

    @Override
    public float getExplosionResistance(
            Entity entity, World world, int x, int y, int z, double ex, double ey, double ez) {
        float dry = super.getExplosionResistance(entity, world, x, y, z, ex, ey, ez);
        // Wet chains get at least 100, so a dry value of 6 becomes 100, while anything above 100
        // is kept.
        return isWaterlogged(world, x, y, z) ? Math.max(100F, dry) : dry;
    }

    @Override
    public boolean removedByPlayer(World world, EntityPlayer player, int x, int y, int z, boolean harvest) {
        return ShapeWater116.remove(world, x, y, z, isWaterlogged(world, x, y, z));
    }

    @Override
    public void onBlockExploded(World world, int x, int y, int z, Explosion explosion) {
        // The flag must be read first, because the inherited explosion handling clears the block
        // and its metadata.
        boolean wet = isWaterlogged(world, x, y, z);
        super.onBlockExploded(world, x, y, z, explosion);
        if (wet && world.func_147437_c(x, y, z)) {
            world.func_147465_d(x, y, z, Blocks.field_150355_j, 0, 3);
        }
    }

    @Override
    public void func_149664_b(World w, int x, int y, int z, int meta) {
        // The chain is already gone by now, so the flag comes from the meta argument. Water is
        // placed only on the server and only if the spot is air.
        if (!w.field_72995_K && (meta & 1) != 0 && w.func_147437_c(x, y, z)) {
            w.func_147465_d(x, y, z, Blocks.field_150355_j, 0, 3);
        }
    }

    @Override
    public AxisAlignedBB func_149668_a(World w, int x, int y, int z) {
        // The bounds are held on the one block object shared by every position, so they are set
        // from this position's metadata before the inherited method reads them.
        func_149719_a(w, x, y, z);
        return super.func_149668_a(w, x, y, z);
    }

    @Override
    @SideOnly(Side.CLIENT)
    public int func_149701_w() {
        return 1;
    }

    @SideOnly(Side.CLIENT)
    public boolean canRenderInPass(int pass) {
        return ShapeWaterRenderer116.pass(pass, false);
    }

    @Override
    public void func_149689_a(
            World world,
            int x,
            int y,
            int z,
            EntityLivingBase placer,
            ItemStack stack) {
        // This sets the bounds right after placement so that the next shape check uses the new
        // axis rather than the axis of the last chain looked at.
        func_149719_a(world, x, y, z);
    }

    /**
     * This gives a world-space box from coordinates and metadata alone, with no world access; it
     * matches func_149719_a, but the coordinates are offset by x, y and z.
     */
    public static AxisAlignedBB placementBox(int x, int y, int z, int metadata) {
        int axis = metadata & 12;
        return axis == 4
                ? AxisAlignedBB.func_72330_a(
                        x,
                        y + 0.40625D,
                        z + 0.40625D,
                        x + 1,
                        y + 0.59375D,
                        z + 0.59375D)
                : axis == 8
                        ? AxisAlignedBB.func_72330_a(
                                x + 0.40625D, y + 0.40625D, z, x + 0.59375D, y + 0.59375D, z + 1)
                        : AxisAlignedBB.func_72330_a(
                                x + 0.40625D, y, z + 0.40625D, x + 0.59375D, y + 1, z + 0.59375D);
    }

    @Override
    public void func_149719_a(IBlockAccess world, int x, int y, int z) {
        // Each shape is a centred bar 0.1875 wide (0.59375 minus 0.40625) running the full block
        // along the axis; any axis value other than 4 or 8 falls back to vertical.
        int axis = world.func_72805_g(x, y, z) & 12;
        if (axis == 4) {
            func_149676_a(0F, 0.40625F, 0.40625F, 1F, 0.59375F, 0.59375F);
        } else if (axis == 8) {
            func_149676_a(0.40625F, 0.40625F, 0F, 0.59375F, 0.59375F, 1F);
        } else {
            func_149676_a(0.40625F, 0F, 0.40625F, 0.59375F, 1F, 0.59375F);
        }
    }
}
