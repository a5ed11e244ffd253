/*
 * A thin copper rod in a dry and a waterlogged variant; each server world records every rod's
 * position in LightningRodData117. strike sets the powered bit (bit 3), which gives full redstone
 * power and notifies the block the rod is attached to. It also schedules a tick 8 ticks later that
 * clears the bit and notifies that block again. Waterlogging swaps between
 * LightningRodContent117.rod and .wet while keeping the metadata, and both variants drop the dry
 * rod. Bucket use and removal go through ShapeWater116.
 */
package com.teltavel.htgt6.minecraft1202.Module.Blocks.Modern;

import com.teltavel.htgt6.minecraft1202.Module.Client.Modern.ShapeWaterRenderer116;
import com.teltavel.htgt6.minecraft1202.Module.Data.Modern.LightningRodData117;
import com.teltavel.htgt6.minecraft1202.Module.Gameplay.Modern.BuildingSounds116;
import com.teltavel.htgt6.minecraft1202.Module.Gameplay.Modern.ShapeWater116;
import com.teltavel.htgt6.minecraft1202.Module.Gameplay.Shared.IWaterloggedBlock150;
import com.teltavel.htgt6.minecraft1202.Module.Registry.Modern.Backport120Content;
import com.teltavel.htgt6.minecraft1202.Module.Registry.Modern.LightningRodContent117;

import cpw.mods.fml.relauncher.Side;
import cpw.mods.fml.relauncher.SideOnly;

import java.util.Random;

import net.minecraft.block.Block;
import net.minecraft.block.material.Material;
import net.minecraft.creativetab.CreativeTabs;
import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.item.Item;
import net.minecraft.util.AxisAlignedBB;
import net.minecraft.world.IBlockAccess;
import net.minecraft.world.World;
import net.minecraftforge.common.util.ForgeDirection;

public final class BlockLightningRod117 extends Block implements IWaterloggedBlock150 {

    /**
     * Fixed for each instance; only the dry variant is added to the creative tab.
     */
    public final boolean wet;

    /**
     * @param wet Whether or not the block is waterlogged.
     */
    public BlockLightningRod117(boolean wet) {
        super(Material.field_151573_f);
        this.wet = wet;
        this.func_149663_c("backport_1_20.lightning_rod");
        this.func_149658_d("htgt6:1_20_backport/lightning_rod");
        this.func_149711_c(3.0F);
        this.func_149752_b(Backport120Content.legacyResistance(6.0F));
        this.setHarvestLevel("pickaxe", 1);
        this.func_149672_a(BuildingSounds116.COPPER);
        this.func_149713_g(0);
        if (!wet) this.func_149647_a(CreativeTabs.field_78028_d);
    }

    @Override
    public boolean func_149662_c() { return false; }

    @Override
    public boolean func_149686_d() { return false; }

    @Override
    public int func_149645_b() { return Backport120Content.getJsonRenderId(); }

    /** Metadata bits 0-2 hold the facing, bit 3 the powered state, bit 4 the waterlogged flag on placement. */
    @Override
    public void func_149719_a(IBlockAccess world, int x, int y, int z) {
        // Facings 0-1 give a vertical rod, 2-3 a rod along z, and 4-5 a rod along x. For example,
        // meta 11 (8|3) gives direction 3, a powered rod along z.
        int direction = world.func_72805_g(x, y, z) & 7;
        if (direction < 2) this.func_149676_a(0.375F, 0.0F, 0.375F, 0.625F, 1.0F, 0.625F);
        else if (direction < 4) this.func_149676_a(0.375F, 0.375F, 0.0F, 0.625F, 0.625F, 1.0F);
        else this.func_149676_a(0.0F, 0.375F, 0.375F, 1.0F, 0.625F, 0.625F);
    }

    @Override
    public AxisAlignedBB func_149668_a(World world, int x, int y, int z) {
        // The bounds are set for this position first, because the collision box is built from
        // whatever bounds the shared block instance currently holds.
        this.func_149719_a(world, x, y, z);
        return super.func_149668_a(world, x, y, z);
    }

    @Override
    public int func_149660_a(World world, int x, int y, int z, int side, float hitX, float hitY, float hitZ, int meta) {
        // A side outside 0..5 falls back to 1. Placing on side 4 in a dry spot gives meta 4.
        return (side < 0 || side > 5 ? 1 : side) | (ShapeWater116.present(world, x, y, z) ? 16 : 0);
    }

    @Override
    public void func_149726_b(World world, int x, int y, int z) {
        if (world.field_72995_K) return;
        // Registers the rod on the server. If the metadata already has the powered bit, for
        // example when a variant swap carries the metadata over, the unpower tick is scheduled
        // again so the bit gets cleared.
        LightningRodData117.get(world).add(x, y, z);
        if ((world.func_72805_g(x, y, z) & 8) != 0) world.func_147464_a(x, y, z, this, 8);
    }

    @Override
    public void func_149749_a(World world, int x, int y, int z, Block old, int meta) {
        if (!world.field_72995_K) {
            LightningRodData117.get(world).remove(x, y, z);
            // Unregisters the rod. If it was powered, it notifies the attached block using the old
            // meta so that block stops seeing the power.
            if ((meta & 8) != 0) notifyBase(world, x, y, z, meta);
        }
        super.func_149749_a(world, x, y, z, old, meta);
    }

    public void strike(World world, int x, int y, int z) {
        // Silently ignored on the client or when this rod is no longer at the position.
        if (world.field_72995_K || world.func_147439_a(x, y, z) != this) return;
        int meta = world.func_72805_g(x, y, z);
        // An already powered rod skips the write but is still notified and rescheduled, which
        // extends the powered time. Otherwise it writes meta|8 (meta 1 becomes 9) and notifies
        // only if the write succeeds.
        if ((meta & 8) != 0 || world.func_72921_c(x, y, z, meta | 8, 3)) {
            notifyBase(world, x, y, z, meta);
            world.func_147464_a(x, y, z, this, 8);
        }
    }

    @Override
    public void func_149674_a(World world, int x, int y, int z, Random random) {
        if (world.field_72995_K || world.func_147439_a(x, y, z) != this) return;
        int meta = world.func_72805_g(x, y, z);
        // Clears bit 3 and keeps the facing, so meta 9 becomes 1, then notifies; nothing happens
        // if the rod was not powered or the write fails.
        if ((meta & 8) != 0 && world.func_72921_c(x, y, z, meta & 7, 3)) notifyBase(world, x, y, z, meta);
    }

    private void notifyBase(World world, int x, int y, int z, int meta) {
        // The attached block lies opposite the facing; a rod facing up (1) notifies the blocks
        // around the block beneath it.
        ForgeDirection direction = ForgeDirection.getOrientation(meta & 7).getOpposite();
        world.func_147459_d(x + direction.offsetX, y + direction.offsetY, z + direction.offsetZ, this);
    }

    @Override
    public boolean func_149744_f() { return true; }

    @Override
    public int func_149709_b(IBlockAccess world, int x, int y, int z, int side) {
        // Weak power is 15 toward every side while the powered bit is set.
        return (world.func_72805_g(x, y, z) & 8) != 0 ? 15 : 0;
    }

    @Override
    public int func_149748_c(IBlockAccess world, int x, int y, int z, int side) {
        int meta = world.func_72805_g(x, y, z);
        // Strong power is 15 only when the queried side index equals the facing stored in bits
        // 0-2.
        return (meta & 8) != 0 && (meta & 7) == side ? 15 : 0;
    }

    @Override
    public boolean isWaterlogged(IBlockAccess world, int x, int y, int z) {
        Block block = world.func_147439_a(x, y, z);
        // Checks by type instead of by identity, so it reports the wet flag of whichever rod
        // variant sits at the position.
        return block instanceof BlockLightningRod117 && ((BlockLightningRod117) block).wet;
    }

    @Override
    public boolean setWaterlogged(World world, int x, int y, int z, boolean value) {
        // Server only, and only when this variant is present and the value changes; it places the
        // other variant with the same metadata using flag 3.
        return !world.field_72995_K && world.func_147439_a(x, y, z) == this && wet != value
                && world.func_147465_d(x, y, z, value ? LightningRodContent117.wet : LightningRodContent117.rod,
                        world.func_72805_g(x, y, z), 3);
    }

    @Override
    public boolean func_149727_a(World world, int x, int y, int z, EntityPlayer player, int side, float hitX, float hitY, float hitZ) {
        return ShapeWater116.bucket(this, world, x, y, z, player, side);
    }

    @Override
    public boolean removedByPlayer(World world, EntityPlayer player, int x, int y, int z, boolean canHarvest) {
        // Removal is handed to ShapeWater116 whatever the player's mode, passing this variant's
        // wet flag.
        return ShapeWater116.remove(world, x, y, z, wet);
    }

    @Override
    public Item func_149650_a(int meta, Random random, int fortune) {
        // Both variants drop the dry rod item.
        return Item.func_150898_a(LightningRodContent117.rod);
    }

    /**
     * Damage 0 means the dropped item carries no facing or powered bits.
     */
    @Override
    public int func_149692_a(int meta) { return 0; }

    @Override
    public Item func_149694_d(World world, int x, int y, int z) {
        return Item.func_150898_a(LightningRodContent117.rod);
    }

    @Override
    @SideOnly(Side.CLIENT)
    public int func_149701_w() { return 1; }

    @Override
    @SideOnly(Side.CLIENT)
    public boolean canRenderInPass(int pass) { return ShapeWaterRenderer116.pass(pass, false); }

    @Override
    public int getLightOpacity(IBlockAccess world, int x, int y, int z) { return wet ? 1 : 0; }
}
