/*
 * Slab item that completes an existing half slab of its family into the full block, and otherwise
 * falls back to ordinary ItemBlock placement. func_77648_a merges into the clicked block when
 * direct() says the click hits its open half, or into the block beside the clicked face when that
 * block is the half slab. func_150936_a repeats those two tests for the client-side placement
 * check. Every constructor stores one half block and one full block; the public ones differ only
 * in parameter types.
 */
package com.teltavel.htgt6.minecraft1202.Module.Items.Modern;

import com.teltavel.htgt6.minecraft1202.Module.Blocks.Modern.BlockBackport120Slab;
import com.teltavel.htgt6.minecraft1202.Module.Blocks.Modern.BlockBlackstoneSlab116;
import com.teltavel.htgt6.minecraft1202.Module.Blocks.Modern.BlockCopperSlab117;

import cpw.mods.fml.relauncher.Side;
import cpw.mods.fml.relauncher.SideOnly;

import net.minecraft.block.Block;
import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.item.ItemBlock;
import net.minecraft.item.ItemStack;
import net.minecraft.world.World;
import net.minecraftforge.common.util.ForgeDirection;

public class ItemBlackstoneSlab116 extends ItemBlock {
    /**
     * half is compared with world blocks to find a merge target, and full replaces it when the
     * merge happens.
     */
    private final Block half;
    private final Block full;

    public ItemBlackstoneSlab116(Block block, BlockBackport120Slab half, BlockBackport120Slab full, Boolean ignored) {
        super(block);
        this.half = half;
        this.full = full;
    }

    /** For the other slab items: the half and double slab of any slab family. */
    protected ItemBlackstoneSlab116(Block block, Block half, Block full) {
        super(block);
        this.half = half;
        this.full = full;
    }

    public ItemBlackstoneSlab116(Block block, BlockBlackstoneSlab116 half, BlockBlackstoneSlab116 full, Boolean ignored) {
        this(block, (BlockBackport120Slab) half, (BlockBackport120Slab) full, ignored);
    }

    public ItemBlackstoneSlab116(Block block, BlockCopperSlab117 half, BlockCopperSlab117 full, Boolean ignored) {
        this(block, (BlockBackport120Slab) half, (BlockBackport120Slab) full, ignored);
    }

    @Override
    public int func_77647_b(int damage) {
        // Item damage never reaches the placed block, because every value yields 0.
        return 0;
    }

    // True when the clicked half slab is hit on the face that would complete it into a double slab.
    private boolean direct(World world, int x, int y, int z, int side, float hitY) {
        if (world.func_147439_a(x, y, z) != half) {
            return false;
        }
        // Bit 8 of the metadata marks the half as top.
        boolean top = (world.func_72805_g(x, y, z) & 8) != 0;
        // A top half is completed from below: face 0, or a side face hit at hitY <= 0.5. A bottom
        // half is completed from face 1, or a side face hit above 0.5. For example, a bottom half
        // clicked on side 2 at hitY 0.7 gives true, and at 0.3 gives false.
        return top
            ? side == 0 || side != 1 && hitY <= 0.5F
            : side == 1 || side != 0 && hitY > 0.5F;
    }

    @Override
    public boolean func_77648_a(ItemStack stack, EntityPlayer player, World world, int x, int y, int z, int side, float hitX, float hitY, float hitZ) {
        if (stack.field_77994_a <= 0) {
            return false;
        }
        if (direct(world, x, y, z, side, hitY)) {
            return merge(stack, player, world, x, y, z, side);
        }
        // Clicking a face next to a half slab of this family merges into that half instead of
        // placing beside it.
        ForgeDirection dir = ForgeDirection.getOrientation(side);
        if (world.func_147439_a(x + dir.offsetX, y + dir.offsetY, z + dir.offsetZ) == half) {
            return merge(stack, player, world, x + dir.offsetX, y + dir.offsetY, z + dir.offsetZ, side);
        }
        // Neither merge case applies, so ordinary single-slab placement runs.
        return super.func_77648_a(stack, player, world, x, y, z, side, hitX, hitY, hitZ);
    }

    private boolean merge(ItemStack stack, EntityPlayer player, World world, int x, int y, int z, int side) {
        // Both permission checks run on the merge position, which can differ from the clicked
        // block.
        if (!world.func_72962_a(player, x, y, z) || !player.func_82247_a(x, y, z, side, stack)) {
            return false;
        }
        // When func_72855_b rejects the full block's box from func_149668_a, the use is reported
        // as handled, nothing is placed and the stack is kept.
        if (!world.func_72855_b(full.func_149668_a(world, x, y, z))) {
            return true;
        }
        if (world.field_72995_K) {
            return true;
        }
        // The full block is set with metadata 0. The stack shrinks only if the set succeeds and
        // field_75098_d is clear, but true is returned either way.
        if (world.func_147465_d(x, y, z, full, 0, 3)) {
            world.func_72908_a(x + 0.5D, y + 0.5D, z + 0.5D, full.field_149762_H.func_150496_b(), 1.0F, 0.8F);
            if (!player.field_71075_bZ.field_75098_d) {
                stack.field_77994_a--;
            }
        }
        return true;
    }

    @SideOnly(Side.CLIENT)
    @Override
    public boolean func_150936_a(World world, int x, int y, int z, int side, EntityPlayer player, ItemStack stack) {
        // No hit position exists here, so 0.5F stands in for hitY. For a side face this makes a
        // bottom half test false and a top half test true.
        if (direct(world, x, y, z, side, 0.5F)) {
            return true;
        }
        ForgeDirection dir = ForgeDirection.getOrientation(side);
        return world.func_147439_a(x + dir.offsetX, y + dir.offsetY, z + dir.offsetZ) == half
            || super.func_150936_a(world, x, y, z, side, player, stack);
    }
}
