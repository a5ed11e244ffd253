/*
 * Bookshelf block with six book slots stored in a TileEntityChiseledBookshelf120, reached only
 * through the front face given by its metadata. Placement turns the player's yaw into a horizontal
 * face index; clicks are mapped to a slot by the static slot method, which either removes that
 * slot's book or inserts one book from the hand. The comparator reads the tile entity's signal,
 * and breaking the block spills every stored book before the tile entity is removed.
 */
package com.teltavel.htgt6.minecraft1202.Module.Blocks.Modern;

import com.teltavel.htgt6.minecraft1202.Module.Registry.Modern.Backport120Content;

import java.util.Random;

import net.minecraft.block.Block;
import net.minecraft.block.BlockContainer;
import net.minecraft.block.material.Material;
import net.minecraft.creativetab.CreativeTabs;
import net.minecraft.entity.EntityLivingBase;
import net.minecraft.entity.item.EntityItem;
import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.entity.player.EntityPlayerMP;
import net.minecraft.item.Item;
import net.minecraft.item.ItemStack;
import net.minecraft.tileentity.TileEntity;
import net.minecraft.util.MathHelper;
import net.minecraft.world.World;

public final class BlockChiseledBookshelf120 extends BlockContainer {
    public BlockChiseledBookshelf120() {
        super(Material.field_151575_d);
        func_149663_c("backport_1_20.chiseled_bookshelf");
        func_149658_d("htgt6:1_20_backport/chiseled_bookshelf_side");
        func_149711_c(1.5F);
        func_149752_b(Backport120Content.legacyResistance(1.5F));
        func_149672_a(field_149766_f);
        func_149647_a(CreativeTabs.field_78031_c);
    }

    @Override public TileEntity func_149915_a(World world, int meta) { return new TileEntityChiseledBookshelf120(); }
    @Override public int func_149645_b() { return Backport120Content.getJsonRenderId(); }
    @Override public boolean func_149686_d() { return false; }
    /**
     * Nothing drops from normal breaking; the shelf itself comes only through silk touch, which is
     * enabled just below.
     */
    @Override public Item func_149650_a(int meta, Random random, int fortune) { return null; }
    @Override protected boolean func_149700_E() { return true; }
    @Override public int func_149692_a(int metadata) { return 0; }
    @Override public boolean func_149740_M() { return true; }

    @Override public int func_149736_g(World world, int x, int y, int z, int side) {
        TileEntity te = world.func_147438_o(x, y, z);
        // Comparator strength comes from the tile entity's signal, or 0 when no matching tile
        // entity is present.
        return te instanceof TileEntityChiseledBookshelf120 ? ((TileEntityChiseledBookshelf120) te).signal() : 0;
    }

    @Override public void func_149689_a(World world, int x, int y, int z, EntityLivingBase who, ItemStack stack) {
        // Yaw quadrant to face: yaw 0 gives floor(0.5) = 0, so face 2; yaw 90 gives floor(1.5) =
        // 1, so face 5; the & 3 keeps negative and wrapped yaws in range.
        int[] sides = { 2, 5, 3, 4 };
        world.func_72921_c(x, y, z, sides[MathHelper.func_76128_c((who.field_70177_z * 4.0F / 360.0F) + 0.5D) & 3], 2);
    }

    // Maps a hit on the front face to one of the six slots (top row 0-2, bottom row 3-5), or -1.
    public static int slot(int facing, int side, float x, float y, float z) {
        // Only the front face counts, and only horizontal faces 2 to 5, so top, bottom and side
        // hits return -1.
        if (side != facing || side < 2 || side > 5) return -1;
        // u runs left to right as seen by a viewer facing that face, so slot 0 is always top left.
        float u = side == 2 ? 1.0F - x : side == 3 ? x : side == 4 ? z : 1.0F - z;
        // Columns split at 6/16 and 11/16; for example side 3 with x 0.5 and y 0.7 gives u 0.5,
        // middle column, top row, slot 1.
        return (y >= 0.5F ? 0 : 3) + (u < 0.375F ? 0 : u < 0.6875F ? 1 : 2);
    }

    @Override
    public boolean func_149727_a(World world, int x, int y, int z, EntityPlayer player, int side, float hitX, float hitY, float hitZ) {
        int slot = slot(world.func_72805_g(x, y, z), side, hitX, hitY, hitZ);
        if (slot < 0) return false;
        TileEntity te = world.func_147438_o(x, y, z);
        if (!(te instanceof TileEntityChiseledBookshelf120)) return false;
        TileEntityChiseledBookshelf120 shelf = (TileEntityChiseledBookshelf120) te;
        ItemStack held = player.func_71045_bC();
        // A click on an empty slot with no book in hand is passed on unhandled.
        if (shelf.func_70301_a(slot) == null && !TileEntityChiseledBookshelf120.isBook(held)) return false;
        if (!world.field_72995_K) {
            // An occupied slot is always emptied first, whatever the player holds.
            if (shelf.func_70301_a(slot) != null) {
                ItemStack book = shelf.func_70298_a(slot, 1);
                // When the inventory is full the book is dropped at the player; otherwise the
                // container is resent so the client sees the new item.
                if (!player.field_71071_by.func_70441_a(book)) player.func_71019_a(book, false);
                else if (player instanceof EntityPlayerMP) ((EntityPlayerMP) player).func_71110_a(player.field_71069_bz, player.field_71069_bz.func_75138_a());
            } else {
                // Only a one-item copy is shelved; the held stack loses one item unless in
                // creative mode, and its hotbar slot is cleared once it reaches zero.
                ItemStack book = held.func_77946_l();
                book.field_77994_a = 1;
                shelf.func_70299_a(slot, book);
                if (!player.field_71075_bZ.field_75098_d && --held.field_77994_a == 0) player.field_71071_by.func_70299_a(player.field_71071_by.field_70461_c, null);
            }
        }
        // The client also reports the click as handled, while only the server changes contents.
        return true;
    }

    @Override
    public void func_149749_a(World world, int x, int y, int z, Block block, int meta) {
        TileEntity te = world.func_147438_o(x, y, z);
        if (!world.field_72995_K && te instanceof TileEntityChiseledBookshelf120) {
            TileEntityChiseledBookshelf120 shelf = (TileEntityChiseledBookshelf120) te;
            // Server only: each of the six slots gives up its single book as an item at the block
            // centre.
            for (int i = 0; i < 6; i++) {
                ItemStack book = shelf.func_70298_a(i, 1);
                if (book != null) world.func_72838_d(new EntityItem(world, x + 0.5D, y + 0.5D, z + 0.5D, book));
            }
            // Neighbours are told of the change before the parent breakBlock removes the tile
            // entity, which is why the books are read out first.
            world.func_147453_f(x, y, z, this);
        }
        super.func_149749_a(world, x, y, z, block, meta);
    }
}
