/*
 * Defines one block class for many village kinds, chosen by the kind string, which decides the
 * block's flags, its tile entity type and what a click does. Most kinds store a yaw-derived facing
 * on placement. Composters use their metadata as a fill level instead: insertCompost raises it,
 * func_149674_a moves 7 to 8, and a click at 8 resets the level and spawns one item. Clicks on
 * workstation kinds open a GUI whose id comes from VillageWorkstationType120.
 */
package com.teltavel.htgt6.minecraft1202.Module.Blocks.VillageAndPillage;

import java.util.Random;

import com.teltavel.htgt6.minecraft1202.Minecraft1202;
import com.teltavel.htgt6.minecraft1202.Module.Gameplay.VillageAndPillage.VillageWorkstationType120;
import com.teltavel.htgt6.minecraft1202.Module.Registry.Modern.Backport120Content;

import net.minecraft.block.Block;
import net.minecraft.block.material.Material;
import net.minecraft.creativetab.CreativeTabs;
import net.minecraft.entity.EntityLivingBase;
import net.minecraft.entity.item.EntityItem;
import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.init.Items;
import net.minecraft.item.Item;
import net.minecraft.item.ItemFood;
import net.minecraft.item.ItemStack;
import net.minecraft.tileentity.TileEntity;
import net.minecraft.util.MathHelper;
import net.minecraft.world.World;

/**
 * A village block (job site, bell, lantern, scaffolding...). Metadata keeps the facing (0..3),
 * except for the composter, whose metadata is its fill level 0..8: compost raises it with a
 * chance per item, level 7 ripens to 8 after a tick, and a full composter gives bone meal.
 */
public final class BlockVillagePoi120 extends Block {
    /**
     * Compared against fixed strings throughout. An unknown kind gets null from createTileEntity
     * and true from func_149662_c, and a click returns false unless its first word names a
     * VillageWorkstationType120.
     */
    public final String kind;

    public BlockVillagePoi120(String kind, Material material, float hardness, Block.SoundType sound, String tool) {
        super(material);
        this.kind = kind;
        func_149663_c("village_pillage_" + kind);
        func_149658_d("htgt6:village_pillage/" + kind);
        func_149711_c(hardness);
        func_149752_b(Backport120Content.legacyResistance(hardness));
        func_149672_a(sound);
        // A null tool leaves the harvest level unset.
        if (tool != null) setHarvestLevel(tool, 0);
        func_149647_a(CreativeTabs.field_78031_c);
    }

    public boolean isComposter() { return "composter".equals(kind); }
    public boolean isLectern() { return "lectern".equals(kind); }

    /**
     * Four kinds answer false here; func_149686_d simply follows this answer.
     */
    @Override public boolean func_149662_c() { return !isComposter() && !"lantern".equals(kind) && !"bell".equals(kind) && !"scaffolding".equals(kind); }
    @Override public boolean func_149686_d() { return func_149662_c(); }
    public boolean isFurnace() { return "blast_furnace".equals(kind) || "smoker".equals(kind); }
    /**
     * Must agree with createTileEntity, which repeats the same three tests in the same order; if
     * this returned true for any other kind, createTileEntity would return null.
     */
    @Override public boolean hasTileEntity(int metadata) { return isComposter() || isLectern() || isFurnace(); }

    @Override
    public TileEntity createTileEntity(World world, int metadata) {
        if (isComposter()) return new TileEntityVillageComposter120();
        if (isLectern()) return new TileEntityVillageLectern120();
        if (isFurnace()) return new TileEntityVillageFurnace120();
        return null;
    }

    @Override
    public void func_149689_a(World world, int x, int y, int z, EntityLivingBase placer, ItemStack stack) {
        // Skipped for composters because their metadata holds the fill level, not a facing.
        if (isComposter()) return;
        // Quarter index from yaw with no offset; yaw 270 gives floor(3.5) = 3.
        world.func_72921_c(x, y, z, MathHelper.func_76128_c(placer.field_70177_z * 4.0F / 360.0F + 0.5D) & 3, 2);
    }

    @Override public int func_149692_a(int metadata) { return 0; }

    /**
     * Chance in percent that one item raises the composter level, or -1 for items that cannot be
     * composted: seeds and leaves 30, plants and crops 65, baked food 85, cake and pie 100.
     */
    public static int compostChance(ItemStack stack) {
        // The tests run in order and the first match wins, so an item listed under 30 never
        // reaches the later groups.
        if (stack == null || stack.func_77973_b() == null) return -1;
        Item item = stack.func_77973_b();
        if (item == Items.field_151014_N || item == Items.field_151080_bb || item == Items.field_151081_bc
                || Block.func_149634_a(item).func_149688_o() == Material.field_151584_j) return 30;
        if (item == Items.field_151105_aU || item == Items.field_151158_bO) return 100;
        if (item == Items.field_151025_P || item == Items.field_151168_bH) return 85;
        if (item == Items.field_151015_O || item == Items.field_151034_e || item == Items.field_151174_bG
                || item == Items.field_151172_bF || Block.func_149634_a(item).func_149688_o() == Material.field_151585_k) return 65;
        // Any other ItemFood falls back to 85; everything else returns -1.
        return item instanceof ItemFood ? 85 : -1;
    }

    /** Composts one item of the stack; returns whether the item was used. */
    public static boolean insertCompost(World world, int x, int y, int z, ItemStack stack) {
        // & 15 keeps the low four bits. Any level of 7 or higher refuses input, so a ripening or
        // full composter takes nothing.
        int level = world.func_72805_g(x, y, z) & 15;
        int chance = compostChance(stack);
        if (level >= 7 || chance < 0 || stack.field_77994_a <= 0) return false;
        // One item is spent even when the roll fails, so a missed 30% roll still uses up the seed.
        stack.field_77994_a--;
        // Level 0 skips the roll, so the first item always counts. Example: with chance 65 and
        // nextInt returning 70, a composter at level 3 stays at 3.
        if (world.field_73012_v.nextInt(100) < chance || level == 0) {
            level++;
            world.func_72921_c(x, y, z, level, 3);
            // On reaching 7 this calls func_147464_a with this block and 20; func_149674_a below
            // is the step that turns 7 into 8.
            if (level == 7) world.func_147464_a(x, y, z, world.func_147439_a(x, y, z), 20);
        }
        world.func_72908_a(x + 0.5D, y + 0.5D, z + 0.5D, "htgt6:block.composter.fill", 1.0F, 1.0F);
        return true;
    }

    /** Takes the bone meal out of a full composter, leaving it empty. */
    public static void emptyComposter(World world, int x, int y, int z) {
        world.func_72921_c(x, y, z, 0, 3);
        world.func_72908_a(x + 0.5D, y + 0.5D, z + 0.5D, "htgt6:block.composter.empty", 1.0F, 1.0F);
    }

    @Override
    public void func_149674_a(World world, int x, int y, int z, Random random) {
        // Acts only on a composter still at 7, so a call after the composter was emptied or
        // refilled changes nothing.
        if (isComposter() && (world.func_72805_g(x, y, z) & 15) == 7) world.func_72921_c(x, y, z, 8, 3);
    }

    @Override
    public boolean func_149727_a(World world, int x, int y, int z, EntityPlayer player, int side, float hx, float hy, float hz) {
        // A workstation opens its screen: the furnace one (36) or the VillageWorkstationType120 named by the kind's first word.
        int gui = isFurnace() ? 36 : -1;
        // The kind up to its first underscore is upper-cased and compared with the enum names. For
        // "blast_furnace" the test is "BLAST", and a later match replaces the 36.
        for (VillageWorkstationType120 type : VillageWorkstationType120.values())
            if (type.name().equals(kind.split("_")[0].toUpperCase(java.util.Locale.ROOT))) gui = type.guiId;
        // The GUI opens only while world.field_72995_K is false, but the value returned below is
        // the same on both sides.
        if (gui >= 0 && !world.field_72995_K) player.openGui(Minecraft1202.instance, gui, world, x, y, z);
        // For kinds other than the composter, the click counts as handled exactly when a GUI id
        // was found.
        if (!isComposter()) return gui >= 0;
        int level = world.func_72805_g(x, y, z) & 15;
        // A full composter empties on any click, whatever the player holds, and spawns one
        // Items.field_151100_aR stack with damage 15 above the block.
        if (level == 8) {
            if (!world.field_72995_K) {
                emptyComposter(world, x, y, z);
                world.func_72838_d(new EntityItem(world, x + 0.5D, y + 1.1D, z + 0.5D, new ItemStack(Items.field_151100_aR, 1, 15)));
            }
            return true;
        }
        ItemStack held = player.func_70694_bm();
        // Refused input returns false before the side check, so both sides give the same answer.
        if (held == null || compostChance(held) < 0 || level >= 7) return false;
        if (world.field_72995_K) return true;
        // When player.field_71075_bZ.field_75098_d is set, the decrement hits a copy, so the held
        // stack keeps its size.
        if (player.field_71075_bZ.field_75098_d) held = held.func_77946_l();
        return insertCompost(world, x, y, z, held);
    }
}
