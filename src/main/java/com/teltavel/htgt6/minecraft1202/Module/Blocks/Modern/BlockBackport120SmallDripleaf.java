/*
 * Two-block small dripleaf whose metadata keeps the facing in bits 0 and 1 and the upper-half flag
 * in bit 2, with the 8 bit read as water when growing. A neighbor change removes a half whose
 * partner or rooting is gone, and shears return the block itself. Bonemeal replaces the pair with
 * a taller big dripleaf column of stems topped by a leaf, rolling back on failure. canRoot and
 * isSoil are the public ground tests.
 */
package com.teltavel.htgt6.minecraft1202.Module.Blocks.Modern;

import com.teltavel.htgt6.minecraft1202.Module.Gameplay.Modern.ShapeWater116;
import com.teltavel.htgt6.minecraft1202.Module.Registry.Modern.Backport120Content;

import java.util.ArrayList;
import java.util.Random;

import net.minecraft.block.Block;
import net.minecraft.block.IGrowable;
import net.minecraft.block.material.Material;
import net.minecraft.creativetab.CreativeTabs;
import net.minecraft.init.Blocks;
import net.minecraft.item.Item;
import net.minecraft.item.ItemStack;
import net.minecraft.util.AxisAlignedBB;
import net.minecraft.world.IBlockAccess;
import net.minecraft.world.World;
import net.minecraftforge.common.IShearable;

public final class BlockBackport120SmallDripleaf extends BlockWaterPlant117 implements IShearable, IGrowable {
    public static final int UPPER = 4;

    public BlockBackport120SmallDripleaf() {
        super(Material.field_151585_k, 8);
        func_149663_c("backport_1_20.small_dripleaf");
        func_149658_d("htgt6:1_20_backport/small_dripleaf_top");
        func_149711_c(0.1F);
        func_149752_b(Backport120Content.legacyResistance(0.1F));
        func_149672_a(field_149779_h);
        func_149647_a(CreativeTabs.field_78031_c);
        func_149676_a(0.2F, 0.0F, 0.2F, 0.8F, 1.0F, 0.8F);
    }

    static int facing(int meta) { return meta & 3; }
    static boolean upper(int meta) { return (meta & UPPER) != 0; }

    @Override public int func_149645_b() { return Backport120Content.getJsonRenderId(); }
    @Override public boolean func_149662_c() { return false; }
    @Override public boolean func_149686_d() { return false; }
    /**
     * No collision, so entities pass through.
     */
    @Override public AxisAlignedBB func_149668_a(World world, int x, int y, int z) { return null; }

    @Override
    public void func_149695_a(World world, int x, int y, int z, Block neighbor) {
        if (world.field_72995_K) return;
        int state = world.func_72805_g(x, y, z);
        // A top half needs this block below it; a bottom half needs this block above and rootable
        // ground below, where waterlogging widens the accepted ground.
        boolean valid = upper(state)
                ? world.func_147439_a(x, y - 1, z) == this
                : world.func_147439_a(x, y + 1, z) == this
                && canRoot(world.func_147439_a(x, y - 1, z), isWaterlogged(world, x, y, z));
        if (!valid) ShapeWater116.remove(world, x, y, z, isWaterlogged(world, x, y, z));
    }

    @Override public Item func_149650_a(int m, Random r, int fortune) { return null; }
    /**
     * Silk touch is disabled, and with no normal drop, only shears yield the item.
     */
    @Override protected boolean func_149700_E() { return false; }
    @Override public boolean isShearable(ItemStack tool, IBlockAccess w, int x, int y, int z) { return true; }

    @Override
    public ArrayList<ItemStack> onSheared(ItemStack tool, IBlockAccess w, int x, int y, int z, int fortune) {
        ArrayList<ItemStack> drops = new ArrayList<ItemStack>();
        drops.add(new ItemStack(this));
        return drops;
    }

    @Override public boolean func_149851_a(World w, int x, int y, int z, boolean client) { return true; }
    /**
     * Bonemeal always applies and always succeeds.
     */
    @Override public boolean func_149852_a(World w, Random r, int x, int y, int z) { return true; }

    @Override
    public void func_149853_b(World w, Random r, int x, int y, int z) {
        if (w.field_72995_K) return;
        int state = w.func_72805_g(x, y, z);
        // Works from the bottom half whichever half was clicked, and stops unless both halves are
        // present.
        if (upper(state)) y--;
        if (w.func_147439_a(x, y, z) != this || w.func_147439_a(x, y + 1, z) != this) return;
        int direction = facing(state);
        int height = 2 + r.nextInt(4);
        int available;
        // Extends upward from the two existing blocks while below the target height and world
        // height, in a loaded area and where room allows. For example, a target of 4 with room at
        // y+2 but not y+3 gives 3.
        for (available = 2; available < height && y + available < w.func_72800_K()
                && w.func_72899_e(x, y + available, z) && room(w, x, y + available, z); available++) {
        }
        // Snapshot of each block and its metadata before overwriting, used for rollback.
        Block[] before = new Block[available];
        int[] meta = new int[available];
        for (int i = 0; i < available; i++) {
            before[i] = w.func_147439_a(x, y + i, z);
            meta[i] = w.func_72805_g(x, y + i, z);
        }
        for (int i = 0; i < available; i++) {
            // Original dripleaf halves take their water state from the 8 bit; other positions
            // count as wet when their material is water.
            boolean water = before[i] == this
                    ? (meta[i] & 8) != 0
                    : before[i].func_149688_o() == Material.field_151586_h;
            // The last position becomes the leaf (the wet variant if wet) and the rest become
            // stems, so 3 available gives stem, stem, leaf. Stems carry the facing plus 4 when
            // wet; the leaf carries only the facing.
            Block next = i == available - 1
                    ? (water ? Backport120Content.bigDripleafWet : Backport120Content.bigDripleaf)
                    : Backport120Content.bigDripleafStem;
            if (!w.func_147465_d(x, y + i, z, next,
                    direction | (i < available - 1 && water ? 4 : 0), 2)) {
                // On a failed write, restores every earlier position and stops without notifying
                // neighbors.
                for (int j = 0; j < i; j++) w.func_147465_d(x, y + j, z, before[j], meta[j], 2);
                return;
            }
        }
        // Neighbor updates happen only after every write has succeeded.
        for (int i = 0; i < available; i++) w.func_147459_d(x, y + i, z, w.func_147439_a(x, y + i, z));
    }

    public static boolean canRoot(Block block, boolean wet) {
        // Clay and moss always allow rooting; the other soils do only when waterlogged.
        return block == Blocks.field_150435_aG || block == Backport120Content.mossBlock
                || wet && isSoil(block);
    }

    public static boolean isSoil(Block block) {
        return block == Blocks.field_150435_aG || block == Blocks.field_150346_d
                || block == Blocks.field_150349_c || block == Blocks.field_150391_bh
                || block == Blocks.field_150458_ak || block == Backport120Content.rootedDirt
                || block == Backport120Content.mossBlock;
    }
}
