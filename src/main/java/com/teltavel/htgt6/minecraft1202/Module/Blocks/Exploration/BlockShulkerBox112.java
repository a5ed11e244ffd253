/*
 * Provides a coloured or plain container block whose contents travel with its item. Placement
 * copies any BlockEntityTag items from the stack into the new TileEntityShulkerBox112 through
 * readItems. Breaking on the server writes the tile's slots with writeItems and attaches them to
 * the dropped stack only if a slot is filled. Normal drops are turned off, so that spawned stack
 * is the only item the box leaves. The metadata holds the clicked side.
 */
package com.teltavel.htgt6.minecraft1202.Module.Blocks.Exploration;

import net.minecraft.block.Block;
import net.minecraft.block.BlockContainer;
import net.minecraft.block.material.Material;
import net.minecraft.creativetab.CreativeTabs;
import net.minecraft.entity.EntityLivingBase;
import net.minecraft.entity.item.EntityItem;
import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.item.ItemStack;
import net.minecraft.nbt.NBTTagCompound;
import net.minecraft.tileentity.TileEntity;
import net.minecraft.world.World;

/**
 * A shulker box of one colour (or uncoloured). It opens towards the clicked face and keeps its
 * contents when broken: the dropped item carries them in "BlockEntityTag".
 */
public final class BlockShulkerBox112 extends BlockContainer {
    /**
     * Empty for the uncoloured box; otherwise it prefixes the block and texture names.
     */
    private final String color;

    public BlockShulkerBox112(String color) {
        super(Material.field_151576_e);
        this.color = color;
        // For example, "red" gives red_shulker_box and "" gives shulker_box.
        String name = color.isEmpty() ? "shulker_box" : color + "_shulker_box";
        func_149663_c("exploration_" + name);
        func_149658_d("htgt6:exploration_update/" + name);
        func_149711_c(2.0F);
        func_149672_a(field_149780_i);
        func_149647_a(CreativeTabs.field_78031_c);
    }

    /**
     * Returns shulker_box in place of an empty colour, so the result is never empty.
     */
    public String getColorName() { return color.isEmpty() ? "shulker_box" : color; }

    @Override public TileEntity func_149915_a(World world, int metadata) { return new TileEntityShulkerBox112(); }
    @Override public boolean func_149662_c() { return false; }
    /**
     * Render type -1 turns off standard block rendering.
     */
    @Override public int func_149645_b() { return -1; }
    /**
     * No regular drops, because func_149749_a spawns the item itself.
     */
    @Override public int func_149745_a(java.util.Random random) { return 0; }

    @Override
    public int func_149660_a(World world, int x, int y, int z, int side, float hx, float hy, float hz, int metadata) {
        // The clicked side number becomes the metadata.
        return side;
    }

    @Override
    public void func_149689_a(World world, int x, int y, int z, EntityLivingBase placer, ItemStack stack) {
        TileEntity t = world.func_147438_o(x, y, z);
        // Only a tagged stack holding BlockEntityTag fills the box; a plain stack leaves it empty.
        if (t instanceof TileEntityShulkerBox112 && stack.func_77942_o() && stack.func_77978_p().func_74764_b("BlockEntityTag"))
            TileEntityShulkerBox112.readItems((TileEntityShulkerBox112) t, stack.func_77978_p().func_74775_l("BlockEntityTag"));
    }

    @Override
    public boolean func_149727_a(World world, int x, int y, int z, EntityPlayer player, int side, float hx, float hy, float hz) {
        TileEntity t = world.func_147438_o(x, y, z);
        if (!(t instanceof TileEntityShulkerBox112)) return false;
        // player.func_71007_a runs only on the server, but both sides return true, so the click is
        // consumed.
        if (!world.field_72995_K) player.func_71007_a((TileEntityShulkerBox112) t);
        return true;
    }

    @Override
    public void func_149749_a(World world, int x, int y, int z, Block block, int metadata) {
        TileEntity t = world.func_147438_o(x, y, z);
        // This runs before super, which removes the tile, so the slots are still readable here.
        if (!world.field_72995_K && t instanceof TileEntityShulkerBox112) {
            ItemStack drop = new ItemStack(this);
            NBTTagCompound items = new NBTTagCompound();
            TileEntityShulkerBox112.writeItems((TileEntityShulkerBox112) t, items);
            // An empty box drops with no tag at all, so it matches an untagged box item.
            if (items.func_150295_c("Items", 10).func_74745_c() > 0) {
                drop.func_77982_d(new NBTTagCompound());
                drop.func_77978_p().func_74782_a("BlockEntityTag", items);
            }
            // Spawned at the block centre; for example, x = 10 gives 10.5.
            world.func_72838_d(new EntityItem(world, x + 0.5D, y + 0.5D, z + 0.5D, drop));
        }
        super.func_149749_a(world, x, y, z, block, metadata);
    }
}
