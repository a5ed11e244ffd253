/*
 * Climbing nether vines that grow along a fixed vertical direction: positive direction grows
 * upward from a support below, any other value hangs down from a support above. Each vine is a
 * chain of body blocks ending in one tip block, with the tip's age (0 to 25) split across two tip
 * block variants plus metadata. Random ticks, bone-meal style fertilizing and the held-item
 * interaction all extend or age the tip through placeAge. Neighbor updates keep the chain
 * consistent by turning a tip into body when vine appears beyond it, and back again when that vine
 * is gone.
 */
package com.teltavel.htgt6.minecraft1202.Module.Blocks.Modern;

import com.teltavel.htgt6.minecraft1202.Module.Blocks.Frostburn.FrostburnSound120;
import com.teltavel.htgt6.minecraft1202.Module.Registry.Modern.Backport120Content;
import com.teltavel.htgt6.minecraft1202.Module.Registry.Modern.NetherVegetationContent116;
import com.teltavel.htgt6.minecraft1202.Module.World.Modern.FuturaHeight120;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Random;

import net.minecraft.block.Block;
import net.minecraft.block.IGrowable;
import net.minecraft.block.material.Material;
import net.minecraft.creativetab.CreativeTabs;
import net.minecraft.entity.EntityLivingBase;
import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.init.Items;
import net.minecraft.item.Item;
import net.minecraft.item.ItemStack;
import net.minecraft.util.AxisAlignedBB;
import net.minecraft.world.IBlockAccess;
import net.minecraft.world.World;
import net.minecraftforge.common.IShearable;
import net.minecraftforge.common.util.ForgeDirection;

public final class BlockNetherVine116 extends Block implements IGrowable, IShearable {
    /**
     * Support is read at y - direction and growth goes to y + direction, so the sign selects both
     * the textures and the side that must hold the vine.
     */
    public final int direction;
    /**
     * Phases 0 and 1 are tips holding ages 0 to 15 and 16 to 25 in metadata, and phase 2 is the
     * body; only tips tick randomly and only phase 0 appears in the creative tab.
     */
    public final int phase;

    public BlockNetherVine116(String suffix, int direction, int phase) {
        super(Material.field_151582_l);
        this.direction = direction;
        this.phase = phase;
        func_149663_c("backport_1_20." + suffix);
        func_149658_d("htgt6:1_20_backport/" + (direction > 0 ? "twisting_vines" : "weeping_vines") + (phase == 2 ? "_plant" : ""));
        func_149711_c(0.0F);
        func_149672_a(new FrostburnSound120(direction > 0 ? "twisting_vines" : "weeping_vines"));
        func_149675_a(phase != 2);
        if (phase == 0) func_149647_a(CreativeTabs.field_78031_c);
        // The body gets a near-full column, while a tip gets a narrow box on its support side: a
        // twisting tip spans 0 to 0.9375 in height and a weeping tip spans 0.5625 to 1.
        func_149676_a(phase == 2 ? 0.0625F : 0.25F, phase != 2 && direction <= 0 ? 0.5625F : 0.0F, phase == 2 ? 0.0625F : 0.25F, phase == 2 ? 0.9375F : 0.75F, phase != 2 && direction >= 0 ? 0.9375F : 1.0F, phase == 2 ? 0.9375F : 0.75F);
    }

    /**
     * The array is indexed by phase: slots 0 and 1 are the two tip variants and slot 2 is the
     * body, which placeAge and every drop method rely on.
     */
    public BlockNetherVine116[] family() {
        return direction > 0 ? NetherVegetationContent116.twisting : NetherVegetationContent116.weeping;
    }

    public boolean same(Block block) {
        return block instanceof BlockNetherVine116 && ((BlockNetherVine116) block).direction == direction;
    }

    /**
     * For example, a phase 1 tip with meta 4 is age 20, and a phase 0 tip with meta 15 is age 15;
     * the result never exceeds 25.
     */
    public int age(int meta) {
        return Math.min(25, meta + (phase == 1 ? 16 : 0));
    }

    /**
     * This is the inverse of age: age 20 picks family()[1] with meta 4, and values outside 0 to 25
     * are clamped first. It returns the setBlock result so growth loops can stop when placement
     * fails.
     */
    public boolean placeAge(World world, int x, int y, int z, int age) {
        age = Math.max(0, Math.min(25, age));
        return world.func_147465_d(x, y, z, family()[age >= 16 ? 1 : 0], age & 15, 3);
    }

    public int func_149645_b() {
        return Backport120Content.getJsonRenderId();
    }

    public boolean func_149662_c() {
        return false;
    }

    public boolean func_149686_d() {
        return false;
    }

    /**
     * With no collision box, entities pass through the vine, and isLadder below lets them climb
     * it.
     */
    public AxisAlignedBB func_149668_a(World world, int x, int y, int z) {
        return null;
    }

    public boolean isLadder(IBlockAccess world, int x, int y, int z, EntityLivingBase entity) {
        return true;
    }

    private boolean supported(World world, int x, int y, int z) {
        // A support in an unloaded chunk counts as present, so vines are not removed at
        // loaded-area edges.
        if (!world.func_72899_e(x, y - direction, z)) return true;
        Block support = world.func_147439_a(x, y - direction, z);
        return same(support) || support.isSideSolid(world, x, y - direction, z, direction > 0 ? ForgeDirection.UP : ForgeDirection.DOWN);
    }

    public boolean func_149742_c(World world, int x, int y, int z) {
        return super.func_149742_c(world, x, y, z) && supported(world, x, y, z);
    }

    public void func_149689_a(World world, int x, int y, int z, EntityLivingBase entity, ItemStack stack) {
        if (!world.field_72995_K) {
            // The placed block becomes body when matching vine already continues beyond it;
            // otherwise it becomes a tip with a random age from 0 to 24.
            if (same(world.func_147439_a(x, y + direction, z))) world.func_147465_d(x, y, z, family()[2], 0, 3);
            else placeAge(world, x, y, z, world.field_73012_v.nextInt(25));
        }
    }

    public void func_149695_a(World world, int x, int y, int z, Block neighbor) {
        if (world.field_72995_K) return;
        if (!supported(world, x, y, z)) {
            // Removal is deferred one tick, so the drop and removal happen in updateTick.
            world.func_147464_a(x, y, z, this, 1);
            return;
        }
        boolean next = same(world.func_147439_a(x, y + direction, z));
        // A body with nothing beyond it reverts to a tip with a fresh random age. When growth
        // places a new tip, this same update turns the old tip into body.
        if (phase == 2 && !next) placeAge(world, x, y, z, world.field_73012_v.nextInt(25));
        else if (phase != 2 && next) world.func_147465_d(x, y, z, family()[2], 0, 3);
    }

    public void func_149674_a(World world, int x, int y, int z, Random random) {
        if (world.field_72995_K) return;
        if (!supported(world, x, y, z)) {
            func_149697_b(world, x, y, z, world.func_72805_g(x, y, z), 0);
            world.func_147468_f(x, y, z);
            return;
        }
        int age = age(world.func_72805_g(x, y, z));
        // Growth has a 10% chance per random tick. The new tip is one age older, and flag 3
        // notifies this block so it converts to body.
        if (phase != 2 && age < 25 && random.nextDouble() < 0.1 && canExtend(world, x, y, z)) placeAge(world, x, y + direction, z, age + 1);
    }

    private boolean canExtend(World world, int x, int y, int z) {
        int next = y + direction;
        // The target must lie inside the world height, be loaded and be air.
        return next >= 0 && next < FuturaHeight120.height(world) && world.func_72899_e(x, next, z) && world.func_147437_c(x, next, z);
    }

    /**
     * Walks along the growth direction through body blocks to the first tip, checking up to 384
     * positions. It returns -1 if the chain reaches non-vine, unloaded space or that limit.
     */
    private int tip(World world, int x, int y, int z) {
        for (int i = 0; i < 384; i++) {
            if (!world.func_72899_e(x, y, z)) return -1;
            Block block = world.func_147439_a(x, y, z);
            if (!same(block)) return -1;
            if (((BlockNetherVine116) block).phase != 2) return y;
            y += direction;
        }
        return -1;
    }

    public boolean func_149851_a(World world, int x, int y, int z, boolean client) {
        int end = tip(world, x, y, z);
        return end >= 0 && canExtend(world, x, end, z);
    }

    public boolean func_149852_a(World world, Random random, int x, int y, int z) {
        return true;
    }

    public void func_149853_b(World world, Random random, int x, int y, int z) {
        if (world.field_72995_K) return;
        y = tip(world, x, y, z);
        if (y < 0) return;
        int age = ((BlockNetherVine116) world.func_147439_a(x, y, z)).age(world.func_72805_g(x, y, z));
        int count = 0;
        double chance = 1.0D;
        // The first pass always succeeds, because nextDouble is below 1.0, so count is at least 1.
        // Each later pass is less likely, since chance shrinks by a factor of 0.826 every time.
        while (random.nextDouble() < chance && count < 384) {
            count++;
            chance *= 0.826D;
        }
        // Each new tip is one age older, capped at 25. For example, a tip at age 23 with count 3
        // places ages 24, 25 and 25, and the loop ends early when space runs out.
        for (int i = 0; i < count && canExtend(world, x, y, z); i++) {
            age = Math.min(25, age + 1);
            if (!placeAge(world, x, y + direction, z, age)) break;
            y += direction;
        }
    }

    public boolean func_149727_a(World world, int x, int y, int z, EntityPlayer player, int side, float hx, float hy, float hz) {
        ItemStack held = player.func_70694_bm();
        // Only a tip below age 25 reacts, when the held item matches and the player may edit. It
        // is set to age 25 in place, so later random ticks no longer grow it.
        if (phase != 2 && age(world.func_72805_g(x, y, z)) < 25 && held != null && held.func_77973_b() == Items.field_151097_aZ && player.func_82247_a(x, y, z, side, held)) {
            if (!world.field_72995_K && placeAge(world, x, y, z, 25)) {
                if (!player.field_71075_bZ.field_75098_d) held.func_77972_a(1, player);
                world.func_72908_a(x + 0.5D, y + 0.5D, z + 0.5D, "htgt6:block.growing_plant.crop", 1.0F, 1.0F);
            }
            // True is returned on both sides, so the client also treats the click as handled.
            return true;
        }
        return false;
    }

    public Item func_149650_a(int meta, Random random, int fortune) {
        // The chance to drop the phase 0 item rises with fortune: 0.33, 0.55, 0.77, then certain
        // at fortune 3 or more.
        return random.nextFloat() < (fortune >= 3 ? 1.0F : fortune == 2 ? 0.77F : fortune == 1 ? 0.55F : 0.33F) ? Item.func_150898_a(family()[0]) : null;
    }

    public int func_149692_a(int meta) {
        return 0;
    }

    public Item func_149694_d(World world, int x, int y, int z) {
        return Item.func_150898_a(family()[0]);
    }

    protected boolean func_149700_E() {
        return true;
    }

    protected ItemStack func_149644_j(int meta) {
        return new ItemStack(family()[0]);
    }

    public boolean isShearable(ItemStack tool, IBlockAccess world, int x, int y, int z) {
        return true;
    }

    public ArrayList<ItemStack> onSheared(ItemStack tool, IBlockAccess world, int x, int y, int z, int fortune) {
        // Shearing always yields exactly one phase 0 vine, whatever the tool or fortune.
        return new ArrayList<ItemStack>(Collections.singletonList(new ItemStack(family()[0])));
    }
}
