/*
 * One class covers the nether roots, fungi and sprouts, chosen by the constructor flags warped,
 * fungus and sprouts. The flags set the sound, the bounds, the drops, whether shears apply and
 * whether bone meal works. Planting is allowed on four vanilla ground blocks, on soul soil and on
 * both nyliums. Bone meal succeeds with a chance of 0.4 per use and then passes to
 * NetherVegetation116.growFungus.
 */
package com.teltavel.htgt6.minecraft1202.Module.Blocks.Modern;

import com.teltavel.htgt6.minecraft1202.Module.Gameplay.Modern.NetherVegetation116;
import com.teltavel.htgt6.minecraft1202.Module.Registry.Modern.Backport120Content;
import com.teltavel.htgt6.minecraft1202.Module.Registry.Modern.EtFVanillaGapContent120;
import com.teltavel.htgt6.minecraft1202.Module.Registry.Modern.NetherVegetationContent116;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Random;

import net.minecraft.block.Block;
import net.minecraft.block.BlockBush;
import net.minecraft.block.IGrowable;
import net.minecraft.creativetab.CreativeTabs;
import net.minecraft.init.Blocks;
import net.minecraft.item.Item;
import net.minecraft.item.ItemStack;
import net.minecraft.world.IBlockAccess;
import net.minecraft.world.World;
import net.minecraftforge.common.IShearable;

public final class BlockNetherPlant116 extends BlockBush implements IGrowable, IShearable {

    public final boolean warped;
    public final boolean fungus;
    /**
     * Exactly one kind is expected per instance, but the checks give sprouts priority over fungus
     * when both flags are set.
     */
    public final boolean sprouts;

    public BlockNetherPlant116(String name, boolean warped, boolean fungus, boolean sprouts) {
        this.warped = warped;
        this.fungus = fungus;
        this.sprouts = sprouts;
        this.func_149663_c("backport_1_20." + name);
        this.func_149658_d("htgt6:1_20_backport/" + name);
        this.func_149711_c(0.0F);
        // The sound is chosen in order: sprouts first, then fungus, and otherwise the root sound.
        this.func_149672_a(sprouts ? NetherVegetationContent116.SPROUT_SOUND : fungus ? NetherVegetationContent116.FUNGUS_SOUND : NetherVegetationContent116.ROOT_SOUND);
        this.func_149647_a(CreativeTabs.field_78031_c);
        this.func_149675_a(false);
        float inset = fungus ? 0.25F : 0.125F;
        // Worked example: a fungus gets inset 0.25 and height 9/16, giving a box 0.25..0.75 wide
        // and 0.5625 tall. Sprouts get inset 0.125 and height 3/16, and roots get inset 0.125 and
        // height 13/16.
        this.func_149676_a(inset, 0.0F, inset, 1.0F - inset, (sprouts ? 3.0F : fungus ? 9.0F : 13.0F) / 16.0F, 1.0F - inset);
    }

    @Override
    public int func_149645_b() { return Backport120Content.getJsonRenderId(); }

    @Override
    protected boolean func_149854_a(Block ground) {
        return ground == Blocks.field_150349_c || ground == Blocks.field_150346_d || ground == Blocks.field_150458_ak
                || ground == Blocks.field_150391_bh || ground == EtFVanillaGapContent120.soulSoil
                || ground == NetherVegetationContent116.crimsonNylium || ground == NetherVegetationContent116.warpedNylium;
    }

    @Override
    public boolean func_149718_j(World world, int x, int y, int z) {
        // Whether the plant stays depends only on the block directly below passing the same ground
        // test used for planting.
        return this.func_149854_a(world.func_147439_a(x, y - 1, z));
    }

    @Override
    public Item func_149650_a(int meta, Random random, int fortune) {
        // Sprouts drop nothing when broken and can only be collected with shears; every other kind
        // drops itself.
        return sprouts ? null : Item.func_150898_a(this);
    }

    @Override
    public boolean isShearable(ItemStack tool, IBlockAccess world, int x, int y, int z) { return sprouts; }

    @Override
    public ArrayList<ItemStack> onSheared(ItemStack tool, IBlockAccess world, int x, int y, int z, int fortune) {
        // Returns a mutable list holding a single stack of this block.
        return new ArrayList<>(Collections.singletonList(new ItemStack(this)));
    }

    /** Only a fungus standing on its matching nylium can be grown with bone meal. */
    @Override
    public boolean func_149851_a(World world, int x, int y, int z, boolean client) {
        // Warped fungus needs warped nylium and crimson fungus needs crimson nylium; roots and
        // sprouts never qualify.
        return fungus && world.func_147439_a(x, y - 1, z) == (warped ? NetherVegetationContent116.warpedNylium : NetherVegetationContent116.crimsonNylium);
    }

    @Override
    public boolean func_149852_a(World world, Random random, int x, int y, int z) { return random.nextFloat() < 0.4F; }

    @Override
    public void func_149853_b(World world, Random random, int x, int y, int z) {
        // Checks the nylium condition again on the server before growing, in case the ground
        // changed since the first check.
        if (!world.field_72995_K && this.func_149851_a(world, x, y, z, false)) NetherVegetation116.growFungus(world, random, x, y, z, warped);
    }
}
