/*
 * Candle block item whose use first offers the stack to CandleCakes117.place, then adds one candle
 * to an existing candle block of the same kind, and only after that falls back to normal block
 * placement. The candle count is kept in the block's metadata and read and written through
 * BlockBackport120Candle.count and metadata.
 */
package com.teltavel.htgt6.minecraft1202.Module.Items.Modern;

import com.teltavel.htgt6.minecraft1202.Module.Blocks.Modern.BlockBackport120Candle;
import com.teltavel.htgt6.minecraft1202.Module.Registry.Modern.CandleCakes117;

import net.minecraft.block.Block;
import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.item.ItemBlock;
import net.minecraft.item.ItemStack;
import net.minecraft.world.World;

public final class ItemBlockBackport120Candle extends ItemBlock {
    public ItemBlockBackport120Candle(Block block) {
        super(block);
    }

    @Override
    public boolean func_77648_a(ItemStack stack, EntityPlayer player, World world, int x, int y, int z, int side, float hitX, float hitY, float hitZ) {
        // The permission check uses the clicked position, because both special cases edit that
        // block and not its neighbour.
        if (stack == null || stack.field_77994_a <= 0 || !player.func_82247_a(x, y, z, side, stack)) {
            return false;
        }
        if (CandleCakes117.place(field_150939_a, stack, player, world, x, y, z, side)) {
            return true;
        }
        if (world.func_147439_a(x, y, z) == field_150939_a) {
            int meta = world.func_72805_g(x, y, z);
            int count = BlockBackport120Candle.count(meta);
            // A block that already holds four candles skips to ordinary placement.
            if (count < 4) {
                // Rebuilds the metadata for count + 1, passes bit 4 to metadata() as its flag and
                // carries bit 8 over unchanged. The stack shrinks only when field_72995_K is
                // clear, the set succeeds and field_75098_d is clear.
                if (!world.field_72995_K && world.func_147465_d(x, y, z, field_150939_a,
                    BlockBackport120Candle.metadata(count + 1, (meta & 4) != 0) | (meta & 8), 3)
                    && !player.field_71075_bZ.field_75098_d) {
                    stack.field_77994_a--;
                }
                // True is returned whether or not the set ran.
                return true;
            }
        }
        return super.func_77648_a(stack, player, world, x, y, z, side, hitX, hitY, hitZ);
    }
}
