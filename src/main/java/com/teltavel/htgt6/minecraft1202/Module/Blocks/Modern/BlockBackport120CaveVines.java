/*
 * Implements hanging cave vines as two kinds of block, a growing tip and a plant segment, each
 * keeping the low three bits of its age in metadata and berries in bit 8. Only tips get random
 * ticks; each growth step puts a new tip below and turns the old tip into a segment. Neighbour
 * updates turn a vine with another vine below into a segment, and a segment with no vine below
 * into a tip. Ages above 7 are spread across the blocks chosen by head(), and ageBase adds back
 * the part that metadata does not keep. Berries give light, drop as glow berries, are picked by
 * right-click and are added by bonemeal.
 */
package com.teltavel.htgt6.minecraft1202.Module.Blocks.Modern;

import com.teltavel.htgt6.minecraft1202.Module.Registry.Modern.Backport120Content;

import java.util.Random;

import net.minecraft.block.Block;
import net.minecraft.block.IGrowable;
import net.minecraft.block.material.Material;
import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.init.Blocks;
import net.minecraft.init.Items;
import net.minecraft.item.Item;
import net.minecraft.item.ItemStack;
import net.minecraft.util.AxisAlignedBB;
import net.minecraft.util.MovingObjectPosition;
import net.minecraft.world.IBlockAccess;
import net.minecraft.world.World;
import net.minecraftforge.common.util.ForgeDirection;

public final class BlockBackport120CaveVines extends Block implements IGrowable {
    public static final int BERRIES = 8;
    private final boolean tip;
    /**
     * Added to the low three metadata bits in age(), so each block chosen by head() stands for its
     * own range of ages.
     */
    private final int ageBase;

    public BlockBackport120CaveVines(boolean tip) {
        this(tip, 0);
    }

    public BlockBackport120CaveVines(boolean tip, int ageBase) {
        super(Material.field_151585_k);
        this.ageBase = ageBase;
        this.tip = tip;
        func_149663_c("backport_1_20." + (tip ? "cave_vines" : "cave_vines_plant"));
        func_149658_d("htgt6:1_20_backport/" + (tip ? "cave_vines" : "cave_vines_plant"));
        func_149711_c(0.0F);
        func_149672_a(field_149779_h);
        // Random ticks are on only for tips, so segments never grow.
        func_149675_a(tip);
        func_149676_a(0.1F, 0.0F, 0.1F, 0.9F, 1.0F, 0.9F);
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
    public AxisAlignedBB func_149668_a(World world, int x, int y, int z) {
        // No collision box, so entities pass through.
        return null;
    }

    @Override
    public int getLightValue(IBlockAccess world, int x, int y, int z) {
        // A vine with berries gives light level 14; a bare vine gives none.
        return (world.func_72805_g(x, y, z) & BERRIES) != 0 ? 14 : 0;
    }

    @Override
    public Item func_149650_a(int metadata, Random random, int fortune) {
        return (metadata & BERRIES) != 0 ? Backport120Content.glowBerries : null;
    }

    @Override
    public int quantityDropped(int metadata, int fortune, Random random) {
        return (metadata & BERRIES) != 0 ? 1 : 0;
    }

    @Override
    public boolean func_149742_c(World world, int x, int y, int z) {
        // Needs a vine, or a solid downward face, directly above.
        return super.func_149742_c(world, x, y, z) && canHangFrom(world, x, y, z);
    }

    @Override
    public void func_149695_a(World world, int x, int y, int z, Block neighbor) {
        if (world.field_72995_K) return;
        if (!canHangFrom(world, x, y, z)) {
            // Metadata is read before removal so the drop still sees the berry bit, and items drop
            // only if the block was actually removed.
            int metadata = world.func_72805_g(x, y, z);
            if (world.func_147468_f(x, y, z)) func_149697_b(world, x, y, z, metadata, 0);
        } else {
            boolean below = world.func_147439_a(x, y - 1, z) instanceof BlockBackport120CaveVines;
            int berries = world.func_72805_g(x, y, z) & BERRIES;
            // A tip with a vine below becomes a segment that keeps its berries; its age is
            // dropped.
            if (tip && below) world.func_147465_d(x, y, z, Backport120Content.caveVinesPlant, berries, 3);
            else if (!tip && !below) {
                // A segment with no vine below becomes a tip with a random age of 0..24; e.g. 19
                // picks head(19), the second aged block, and stores 19 & 7 = 3.
                int age = world.field_73012_v.nextInt(25);
                world.func_147465_d(x, y, z, head(age), age & 7 | berries, 3);
            }
        }
    }

    private boolean canHangFrom(World world, int x, int y, int z) {
        Block above = world.func_147439_a(x, y + 1, z);
        return above instanceof BlockBackport120CaveVines || world.isSideSolid(x, y + 1, z, ForgeDirection.DOWN);
    }

    @Override
    public void func_149674_a(World world, int x, int y, int z, Random random) {
        if (!tip || world.field_72995_K) return;
        int state = world.func_72805_g(x, y, z);
        int age = age(state);
        // Growth stops at age 25 and otherwise runs on about 10% of random ticks, and only into a
        // loaded, empty space below.
        if (age >= 25 || random.nextDouble() >= 0.1 || !world.func_72899_e(x, y - 1, z) || !world.func_147437_c(x, y - 1, z)) return;
        int next = age + 1;
        // The new tip has an 11% chance of bearing berries.
        int berries = random.nextFloat() < 0.11F ? BERRIES : 0;
        // The new tip is placed first with age+1, split into head(next) and its low three bits;
        // e.g. age 15 gives head(16), the second aged block, with metadata 0.
        if (!world.func_147465_d(x, y - 1, z, head(next), next & 7 | berries, 2)) return;
        // The old tip becomes a segment and keeps its own berry bit; if that fails, the new tip is
        // removed again so two tips are not left stacked.
        if (!world.func_147465_d(x, y, z, Backport120Content.caveVinesPlant, state & BERRIES, 2)) {
            world.func_147465_d(x, y - 1, z, Blocks.field_150350_a, 0, 2);
            return;
        }
        // Flag 2 above skipped neighbour updates, so both positions notify their neighbours once
        // the pair is consistent.
        world.func_147459_d(x, y, z, Backport120Content.caveVinesPlant);
        world.func_147459_d(x, y - 1, z, head(next));
    }

    @Override
    public boolean func_149727_a(World world, int x, int y, int z, EntityPlayer player, int side, float hitX, float hitY, float hitZ) {
        int state = world.func_72805_g(x, y, z);
        if ((state & BERRIES) == 0) {
            ItemStack held = player.func_70694_bm();
            // Shears on a bare tip below age 25, used where the player may edit, set the tip to
            // age 25 (head(25) with metadata 1), which the growth check treats as fully grown.
            if (tip && age(state) < 25 && held != null && held.func_77973_b() == Items.field_151097_aZ && player.func_82247_a(x, y, z, side, held)) {
                if (!world.field_72995_K && world.func_147465_d(x, y, z, head(25), 1, 3)) {
                    if (!player.field_71075_bZ.field_75098_d) held.func_77972_a(1, player);
                    world.func_72908_a(x + 0.5, y + 0.5, z + 0.5, "htgt6:block.growing_plant.crop", 1F, 1F);
                }
                return true;
            }
            return false;
        }
        // Picking clears the berry bit and drops one glow berry; the change happens only on the
        // server, but true is returned on both sides.
        if (!world.field_72995_K && world.func_72921_c(x, y, z, state & ~BERRIES, 3)) {
            func_149642_a(world, x, y, z, new ItemStack(Backport120Content.glowBerries));
            world.func_72908_a(x + 0.5, y + 0.5, z + 0.5, "htgt6:block.cave_vines.pick_berries", 1F, 0.8F + world.field_73012_v.nextFloat() * 0.4F);
        }
        return true;
    }

    public int age(int metadata) {
        // E.g. ageBase 16 and metadata 11 (berries, low bits 3) give age 19.
        return ageBase + (metadata & 7);
    }

    public static Block head(int age) {
        // Ages 0..7 use the plain tip; 8..15, 16..23 and 24 or more use caveVinesAged[0], [1] and
        // [2], since age/8 is capped at 3 before one is subtracted.
        return age < 8 ? Backport120Content.caveVines : Backport120Content.caveVinesAged[Math.min(3, age / 8) - 1];
    }

    @Override
    public ItemStack getPickBlock(MovingObjectPosition hit, World w, int x, int y, int z) {
        // Pick-block gives glow berries rather than the vine.
        return new ItemStack(Backport120Content.glowBerries);
    }

    @Override
    protected boolean func_149700_E() {
        return false;
    }

    @Override
    public boolean func_149851_a(World world, int x, int y, int z, boolean client) {
        // Bonemeal applies to tips and segments alike, but only while there are no berries, and
        // func_149852_a always lets it succeed.
        return (world.func_72805_g(x, y, z) & BERRIES) == 0;
    }

    @Override
    public boolean func_149852_a(World world, Random random, int x, int y, int z) {
        return true;
    }

    @Override
    public void func_149853_b(World world, Random random, int x, int y, int z) {
        if (world.field_72995_K) return;
        int state = world.func_72805_g(x, y, z);
        world.func_72921_c(x, y, z, state | BERRIES, 3);
    }
}
