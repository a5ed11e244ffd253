/*
 * Cake topped with one candle, whose metadata bit 0 records whether the candle is lit; that bit
 * drives the light level, the flame particles and what a right-click does. Interaction either
 * lights the candle with flint and steel or a fire charge, puts it out with an empty hand on the
 * upper half, or eats a slice, which turns the block into a vanilla cake with one bite taken and
 * drops the candle. Collision and ray tracing use two boxes, a cake body up to half height and a
 * thin wax column above it, while the outline covers both.
 */
package com.teltavel.htgt6.minecraft1202.Module.Blocks.Modern;

import com.teltavel.htgt6.minecraft1202.Module.Gameplay.Modern.CandleIgnition117;
import com.teltavel.htgt6.minecraft1202.Module.Registry.Modern.Backport120Content;

import cpw.mods.fml.relauncher.Side;
import cpw.mods.fml.relauncher.SideOnly;

import java.util.List;
import java.util.Random;

import net.minecraft.block.Block;
import net.minecraft.block.material.Material;
import net.minecraft.entity.Entity;
import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.entity.projectile.EntityArrow;
import net.minecraft.init.Blocks;
import net.minecraft.init.Items;
import net.minecraft.item.Item;
import net.minecraft.item.ItemStack;
import net.minecraft.util.AxisAlignedBB;
import net.minecraft.util.MovingObjectPosition;
import net.minecraft.util.Vec3;
import net.minecraft.world.IBlockAccess;
import net.minecraft.world.World;

public final class BlockCandleCake117 extends Block {
    /**
     * Candle block this cake returns as its drop and gives back when a slice is eaten.
     */
    public final Block candle;
    // set while ray tracing so the per-part bounds are not reset in between
    private boolean tracing;

    public BlockCandleCake117(Block candle, String name) {
        super(Material.field_151568_F);
        this.candle = candle;
        func_149663_c("backport_1_20." + name);
        func_149711_c(0.5F);
        func_149672_a(field_149775_l);
        func_149713_g(0);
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
    public int getLightValue(IBlockAccess world, int x, int y, int z) {
        // Bit 0 of the metadata is the lit flag; a lit candle gives light level 3 and an unlit one
        // gives none.
        return (world.func_72805_g(x, y, z) & 1) != 0 ? 3 : 0;
    }

    @Override
    public void func_149719_a(IBlockAccess world, int x, int y, int z) {
        // Outline spanning cake and candle, 1/16 to 15/16 across and up to 14/16 high, set only
        // outside a ray trace.
        if (!tracing) func_149676_a(0.0625F, 0.0F, 0.0625F, 0.9375F, 0.875F, 0.9375F);
    }

    @Override
    public AxisAlignedBB func_149668_a(World world, int x, int y, int z) {
        // Solid box for movement covers just the cake body up to y + 0.5; the wax column is added
        // separately in the collision list.
        return AxisAlignedBB.func_72330_a(x + 0.0625D, y, z + 0.0625D, x + 0.9375D, y + 0.5D, z + 0.9375D);
    }

    @Override
    public void func_149743_a(World world, int x, int y, int z, AxisAlignedBB mask, List boxes, Entity entity) {
        AxisAlignedBB cake = func_149668_a(world, x, y, z);
        // Wax column is 2/16 wide, centred on the block, from half height up to 14/16.
        AxisAlignedBB wax = AxisAlignedBB.func_72330_a(x + 7.0D / 16.0D, y + 0.5D, z + 7.0D / 16.0D, x + 9.0D / 16.0D, y + 7.0D / 8.0D, z + 9.0D / 16.0D);
        if (mask.func_72326_a(cake)) boxes.add(cake);
        if (mask.func_72326_a(wax)) boxes.add(wax);
    }

    @Override
    public MovingObjectPosition func_149731_a(World world, int x, int y, int z, Vec3 start, Vec3 end) {
        tracing = true;
        try {
            // The parent trace reads the block's current bounds, so each part is set just before
            // its own trace.
            func_149676_a(0.0625F, 0.0F, 0.0625F, 0.9375F, 0.5F, 0.9375F);
            MovingObjectPosition cake = super.func_149731_a(world, x, y, z, start, end);
            func_149676_a(7.0F / 16.0F, 0.5F, 7.0F / 16.0F, 9.0F / 16.0F, 7.0F / 8.0F, 9.0F / 16.0F);
            MovingObjectPosition wax = super.func_149731_a(world, x, y, z, start, end);
            if (cake == null) return wax;
            if (wax == null) return cake;
            // When both parts are hit, the hit whose point lies nearer the ray start by squared
            // distance wins, so a ray through the candle into the cake reports the candle.
            return start.func_72436_e(cake.field_72307_f) < start.func_72436_e(wax.field_72307_f) ? cake : wax;
        } finally {
            tracing = false;
            // Restores the full outline even when a trace throws, so later bounds queries see the
            // whole shape.
            func_149676_a(0.0625F, 0.0F, 0.0625F, 0.9375F, 0.875F, 0.9375F);
        }
    }

    @Override
    public boolean func_149742_c(World world, int x, int y, int z) {
        // Besides the usual placement checks, the block below must be of a solid material.
        return super.func_149742_c(world, x, y, z) && world.func_147439_a(x, y - 1, z).func_149688_o().func_76220_a();
    }

    @Override
    public void func_149695_a(World world, int x, int y, int z, Block block) {
        // Server only: once the support below stops being solid, the block breaks and drops the
        // candle.
        if (!world.field_72995_K && !world.func_147439_a(x, y - 1, z).func_149688_o().func_76220_a()) {
            world.func_147480_a(x, y, z, true);
        }
    }

    @Override
    public Item func_149650_a(int meta, Random random, int fortune) {
        // Only the candle drops when the block breaks; the cake part is lost.
        return Item.func_150898_a(candle);
    }

    @Override
    public int func_149692_a(int meta) {
        return 0;
    }

    protected boolean func_149700_E() {
        return false;
    }

    public Item func_149694_d(World world, int x, int y, int z) {
        // Picking the block yields the plain cake item.
        return Items.field_151105_aU;
    }

    @Override
    public boolean func_149740_M() {
        return true;
    }

    public int func_149736_g(World world, int x, int y, int z, int side) {
        // Fixed comparator output of 14, whatever the lit state.
        return 14;
    }

    public boolean light(World world, int x, int y, int z) {
        // Re-checks that this block is still at the position before asking the shared ignition
        // logic to light it, so a stale caller changes nothing.
        return world.func_147439_a(x, y, z) == this && CandleIgnition117.light(world, x, y, z);
    }

    @Override
    public boolean func_149727_a(World world, int x, int y, int z, EntityPlayer player, int side, float hitX, float hitY, float hitZ) {
        ItemStack held = player.func_71045_bC();
        boolean lit = (world.func_72805_g(x, y, z) & 1) != 0;
        if (held != null && (held.func_77973_b() == Items.field_151033_d || held.func_77973_b() == Items.field_151059_bz)) {
            // Fire items on an already lit candle fall through as unhandled.
            if (lit) return false;
            if (light(world, x, y, z)) {
                world.func_72908_a(x + 0.5D, y + 0.7D, z + 0.5D, held.func_77973_b() == Items.field_151033_d ? "htgt6:item.flintandsteel.use" : "htgt6:item.firecharge.use", 1.0F, 1.0F);
                // Durability or a charge is used only when lighting succeeded and the player is
                // not in creative mode.
                if (!player.field_71075_bZ.field_75098_d) {
                    if (held.func_77973_b() == Items.field_151033_d) held.func_77972_a(1, player);
                    else held.field_77994_a--;
                }
            }
            // Claims the click even if lighting failed, so a fire item never eats a slice.
            return true;
        }
        // An empty hand on the upper half (hitY above 0.5, the candle part) puts a lit candle out;
        // anywhere lower it eats instead.
        if (lit && held == null && hitY > 0.5F) {
            // Clearing the metadata to 0 removes the lit flag; light is recomputed and the sound
            // plays only when that write succeeded.
            if (!world.field_72995_K && world.func_72921_c(x, y, z, 0, 3)) {
                world.func_147451_t(x, y, z);
                world.func_72908_a(x + 0.5D, y + 0.7D, z + 0.5D, "htgt6:block.candle.extinguish", 1.0F, 1.0F);
            }
            return true;
        }
        // A player who cannot eat gets no interaction at all.
        if (!player.func_71043_e(false)) return false;
        // The block becomes a vanilla cake with metadata 1, one slice gone; food (2 points, 0.1
        // saturation) and the candle drop are granted only when that swap succeeds on the server.
        if (!world.field_72995_K && world.func_147465_d(x, y, z, Blocks.field_150414_aQ, 1, 3)) {
            player.func_71024_bL().func_75122_a(2, 0.1F);
            func_149642_a(world, x, y, z, new ItemStack(candle));
        }
        return true;
    }

    @Override
    public void func_149670_a(World world, int x, int y, int z, Entity entity) {
        // A burning arrow that touches the block lights the candle.
        if (entity instanceof EntityArrow && entity.func_70027_ad()) light(world, x, y, z);
    }

    @SideOnly(Side.CLIENT)
    @Override
    public void func_149734_b(World world, int x, int y, int z, Random random) {
        if ((world.func_72805_g(x, y, z) & 1) == 0) return;
        // Flame sits at the top centre of the block; about one tick in three also adds smoke.
        world.func_72869_a("flame", x + 0.5D, y + 1.0D, z + 0.5D, 0, 0, 0);
        if (random.nextInt(3) == 0) world.func_72869_a("smoke", x + 0.5D, y + 1.0D, z + 0.5D, 0, 0, 0);
    }
}
