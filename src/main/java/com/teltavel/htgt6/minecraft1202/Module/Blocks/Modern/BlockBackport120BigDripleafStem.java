/*
 * Acts as the stem column under a big dripleaf head. The stem has no collision and drops the big
 * dripleaf item. Bonemeal checks and growth are passed to the head, which is found by scanning
 * straight up through consecutive stem blocks. On a neighbour change, the server removes a stem
 * unless two things hold: it stands on another stem or on soil accepted by the small dripleaf's
 * soil test, and it has a stem or head above it.
 */
package com.teltavel.htgt6.minecraft1202.Module.Blocks.Modern;

import com.teltavel.htgt6.minecraft1202.Module.Gameplay.Modern.ShapeWater116;
import com.teltavel.htgt6.minecraft1202.Module.Registry.Modern.Backport120Content;

import java.util.Random;

import net.minecraft.block.Block;
import net.minecraft.block.IGrowable;
import net.minecraft.block.material.Material;
import net.minecraft.item.Item;
import net.minecraft.util.AxisAlignedBB;
import net.minecraft.world.World;

public final class BlockBackport120BigDripleafStem extends BlockWaterPlant117 implements IGrowable {
    public BlockBackport120BigDripleafStem() {
        super(Material.field_151585_k, 4);
        func_149663_c("backport_1_20.big_dripleaf_stem");
        func_149658_d("htgt6:1_20_backport/big_dripleaf_stem");
        func_149711_c(0.1F);
        func_149752_b(Backport120Content.legacyResistance(0.1F));
        func_149672_a(field_149779_h);
        func_149676_a(0.375F, 0.0F, 0.375F, 0.625F, 1.0F, 0.625F);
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
     * No collision box, so entities move through the stem; the thin bounds set in the constructor
     * still shape the selection outline.
     */
    public AxisAlignedBB func_149668_a(World world, int x, int y, int z) {
        return null;
    }

    public Item func_149650_a(int metadata, Random random, int fortune) {
        return Item.func_150898_a(Backport120Content.bigDripleaf);
    }

    /**
     * Climbs while the block is this stem and its chunk is loaded, then returns the head's y only
     * if the first non-stem block is a big dripleaf head. It returns -1 otherwise, including at
     * world height or at an unloaded chunk. Example: stems at 64 and 65 with a head at 66 give 66.
     */
    private int headY(World world, int x, int y, int z) {
        while (y < world.func_72800_K() && world.func_72899_e(x, y, z) && world.func_147439_a(x, y, z) == this) y++;
        return y < world.func_72800_K() && world.func_72899_e(x, y, z)
                && world.func_147439_a(x, y, z) instanceof BlockBackport120BigDripleaf ? y : -1;
    }

    public boolean func_149851_a(World world, int x, int y, int z, boolean client) {
        int top = headY(world, x, y, z);
        // Any stem is fertilizable exactly when the head at the top of its column is, and a
        // detached column is not.
        return top >= 0
                && ((BlockBackport120BigDripleaf) world.func_147439_a(x, top, z)).func_149851_a(world, x, top, z, client);
    }

    public boolean func_149852_a(World world, Random random, int x, int y, int z) {
        return true;
    }

    public void func_149853_b(World world, Random random, int x, int y, int z) {
        // Growth runs only on the server and only through the head, so bonemeal on any stem grows
        // the same plant as bonemeal on its head.
        if (world.field_72995_K) return;
        int top = headY(world, x, y, z);
        if (top >= 0)
            ((BlockBackport120BigDripleaf) world.func_147439_a(x, top, z)).func_149853_b(world, random, x, top, z);
    }

    public void func_149695_a(World world, int x, int y, int z, Block neighbor) {
        if (world.field_72995_K) return;
        Block above = world.func_147439_a(x, y + 1, z);
        Block below = world.func_147439_a(x, y - 1, z);
        boolean supported = below == this || BlockBackport120SmallDripleaf.isSoil(below);
        if (!supported || above != this && !(above instanceof BlockBackport120BigDripleaf)) {
            // Metadata is read before removal so the drop still sees the stem's value; the item
            // drops only when ShapeWater116.remove returns true.
            int meta = world.func_72805_g(x, y, z);
            if (ShapeWater116.remove(world, x, y, z, isWaterlogged(world, x, y, z))) func_149697_b(world, x, y, z, meta, 0);
        }
    }
}
