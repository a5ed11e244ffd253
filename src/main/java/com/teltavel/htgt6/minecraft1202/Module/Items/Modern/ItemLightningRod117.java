/*
 * Item form of the lightning rod that places either a dry or a wet block. It picks between them
 * from the value 16 in the metadata handed to placement, then calls the block's placed-by and
 * post-placement hooks itself once the block is set.
 */
package com.teltavel.htgt6.minecraft1202.Module.Items.Modern;

import com.teltavel.htgt6.minecraft1202.Module.Registry.Modern.LightningRodContent117;

import net.minecraft.block.Block;
import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.item.ItemBlock;
import net.minecraft.item.ItemStack;
import net.minecraft.world.World;

public final class ItemLightningRod117 extends ItemBlock {
    public ItemLightningRod117(Block block) {
        super(block);
    }

    @Override
    public int func_77647_b(int damage) {
        // Every damage value maps to metadata 1.
        return 1;
    }

    @Override
    public boolean placeBlockAt(
            ItemStack stack,
            EntityPlayer p,
            World w,
            int x,
            int y,
            int z,
            int side,
            float hx,
            float hy,
            float hz,
            int metadata
    ) {
        // Bit 16 of the metadata selects the wet rod block; the low four bits are its block metadata
        Block b = (metadata & 16) != 0
                ? LightningRodContent117.wet
                : LightningRodContent117.rod;
        if (!w.func_147465_d(x, y, z, b, metadata & 15, 3))
            return false;
        // The hooks run only if the cell still holds the chosen block after the write; the
        // post-placement hook gets the low four bits.
        if (w.func_147439_a(x, y, z) == b) {
            b.func_149689_a(w, x, y, z, p, stack);
            b.func_149714_e(w, x, y, z, metadata & 15);
        }
        return true;
    }
}
